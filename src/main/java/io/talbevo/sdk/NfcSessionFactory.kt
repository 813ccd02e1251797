package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.CardFileInputStream
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.DefaultFileSystem
import org.jmrtd.protocol.ReadBinaryAPDUSender

/**
 * Reads the Bahrain ID card on a tag: both of its applications, each opened with Basic Access
 * Control from the document number, date of birth and date of expiry (in that order in chipData).
 * The first is the card's ICAO LDS application (EF.DG1, DG2, DG3, DG5, DG6 and, where the card has
 * it, DG8); the second (AID A0 00 00 02 47 20 01) holds EF.DG1 and EF.DG2 of its own. Keys the
 * card refuses end in a BACAuthenticationException; the listener gets the steps done (1 after
 * access control, 2 after DG1 and DG2, 3 after the other groups, 4 after the second application).
 */
object NfcSessionFactory {

    private val SECOND_APPLICATION = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x02, 0x47, 0x20, 0x01)

    fun createSession(tag: Tag, chipData: Array<String>, listener: (Int) -> Unit): ExtendedIdData {
        val bacKey = BACKey(chipData[0], chipData[1], chipData[2])
        val isoDep = IsoDep.get(tag)
        isoDep.timeout = 10_000
        return isoDep.use {
            val cardService = CardService.getInstance(isoDep)
            val session = ChipSession(cardService)
            session.open()
            try {
                session.sendSelectApplet(false)
                doBac(session, bacKey)
                listener(1)
                val dg1 = DataGroup1(readFile(session, 0x0101).inputStream())
                val dg2 = DataGroup2(readFile(session, 0x0102).inputStream())
                listener(2)
                val dg3 = DataGroup3(readFile(session, 0x0103).inputStream())
                val dg5 = DataGroup5(readFile(session, 0x0105).inputStream())
                val dg6 = DataGroup6(readFile(session, 0x0106).inputStream())
                // DG8 is optional: a card without it answers "file not found".
                val dg8 = try {
                    DataGroup8(readFile(session, 0x0108).inputStream())
                } catch (e: CardServiceException) {
                    if (e.sw != 0x6A82) throw e
                    null
                }
                listener(3)

                // The second application has its own access control and its own files, so it is
                // read in a session of its own, its files through a file system of their own
                // under that session's secure messaging.
                val sender = ReadBinaryAPDUSender(cardService)
                sender.sendSelectApplet(null, SECOND_APPLICATION)
                val session2 = ChipSession(cardService)
                doBac(session2, bacKey)
                val fileSystem2 = DefaultFileSystem(sender, false)
                fileSystem2.setWrapper(session2.wrapper)
                val app2DG1 = App2DataGroup1(readFile(fileSystem2, 0x0101).inputStream())
                val app2DG2 = App2DataGroup2(readFile(fileSystem2, 0x0102).inputStream())
                listener(4)
                ExtendedIdData(dg1, dg2, dg3, dg5, dg6, dg8, app2DG1, app2DG2)
            } finally {
                try {
                    session.close()
                    cardService.close()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun doBac(session: ChipSession, bacKey: BACKey) {
        try {
            session.doBAC(bacKey)
        } catch (e: CardServiceProtocolException) {
            // 6982 (security status not satisfied) or 6985 (conditions not satisfied): the card
            // refused the keys.
            if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                throw BACAuthenticationException(e)
            }
            throw e
        }
    }

    private fun readFile(session: ChipSession, fileId: Int): ByteArray =
        session.getInputStream(fileId.toShort(), 224).use { IOUtils.readFileBytes(it) }

    private fun readFile(fileSystem: DefaultFileSystem, fileId: Int): ByteArray {
        fileSystem.selectFile(fileId.toShort())
        return CardFileInputStream(224, fileSystem).use { IOUtils.readFileBytes(it) }
    }
}
