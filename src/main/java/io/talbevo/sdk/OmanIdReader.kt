/*
 * Reads an Omani ID chip over NFC with JMRTD. It opens the card, selects the applet and
 * authenticates with BAC. It then reads data groups 1, 2, 4 and 6, followed by the optional groups
 * 10, 11 and 13. After each group it reports a step count from 1 to 7 through the progress
 * lambda's activity. A BAC rejection becomes BACAuthenticationException, and the sessions are
 * closed on every exit.
 */
package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import java.io.IOException
import kotlin.io.use
import kotlin.jvm.Throws
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException

object OmanIdReader {

    @Throws(BACAuthenticationException::class, IOException::class, CardServiceException::class)
    internal fun readOmanIdData(tag: Tag, nfcParams: Array<String>, updateProgress: ProgressLambda): OmanIdData {
        // nfcParams needs at least three entries, passed to BACKey as document number, date of
        // birth and expiry date in that order.
        val bacKey: BACKey = BACKey(nfcParams[0], nfcParams[1], nfcParams[2])
        val isoDep = IsoDep.get(tag)
        // Ten-second timeout per exchange. The use block closes IsoDep however the block ends.
        isoDep.timeout = 10000
        return isoDep.use {
            val cardService: CardService = CardService.getInstance(isoDep)
            cardService.open()
            val service: PassportCardSession = PassportCardSession(cardService)
            service.open()
            try {
                service.sendSelectApplet(false)
                try {
                    service.doBAC(bacKey)
                } catch (e: CardServiceProtocolException) {
                    // Only these two status words are reported as BACAuthenticationException. Any
                    // other status is rethrown unchanged.
                    if (e.sw != -1 &&
                        (e.sw == 0x6985 || e.sw == 0x6982)
                    ) {
                        throw BACAuthenticationException(e)
                    } else {
                        throw e
                    }
                }
                val dg1 = Dg1File(service.readDataGroup(1))
                // Each step stores the count in readAttempts before calling updateProgress with
                // it, so both values agree.
                updateProgress.activity.readAttempts = 1
                updateProgress.activity.updateProgress(1)
                val dg2 = Dg2File(service.readDataGroup(2))
                updateProgress.activity.readAttempts = 2
                updateProgress.activity.updateProgress(2)
                val dg4 = Dg4File(service.readDataGroup(4))
                updateProgress.activity.readAttempts = 3
                updateProgress.activity.updateProgress(3)
                val dg6 = Dg6File(service.readDataGroup(6))
                updateProgress.activity.readAttempts = 4
                updateProgress.activity.updateProgress(4)
                // 0x6A82 (file not found): the optional data group is absent
                val dg10 = try {
                    Dg10File(service.readDataGroup(10)).also {
                        updateProgress.activity.readAttempts = 5
                        updateProgress.activity.updateProgress(5)
                    }
                } catch (e: CardServiceException) {
                    // Any other card error aborts the read. An absent group still advances
                    // progress, so the count reaches 7 either way.
                    if (e.sw != 0x6a82) {
                        throw e
                    }
                    updateProgress.activity.readAttempts = 5
                    updateProgress.activity.updateProgress(5)
                    null
                }
                val dg11 = try {
                    Dg11File(service.readDataGroup(11)).also {
                        updateProgress.activity.readAttempts = 6
                        updateProgress.activity.updateProgress(6)
                    }
                } catch (e: CardServiceException) {
                    if (e.sw != 0x6a82) {
                        throw e
                    }
                    updateProgress.activity.readAttempts = 6
                    updateProgress.activity.updateProgress(6)
                    null
                }
                val dg13 = try {
                    Dg13File(service.readDataGroup(13)).also {
                        updateProgress.activity.readAttempts = 7
                        updateProgress.activity.updateProgress(7)
                    }
                } catch (e: CardServiceException) {
                    if (e.sw != 0x6a82) {
                        throw e
                    }
                    updateProgress.activity.readAttempts = 7
                    updateProgress.activity.updateProgress(7)
                    null
                }
                // The mandatory groups are never null here, because a failure reading any of them
                // propagates out.
                OmanIdData(dg1, dg2, dg4, dg6, dg10, dg11, dg13)
            } finally {
                // Errors while closing are swallowed, so they cannot replace the returned data or
                // an exception already in flight. The service closes before cardService.
                try {
                    service.close()
                    cardService.close()
                } catch (e: Exception) {
                }
            }
        }
    }
}
