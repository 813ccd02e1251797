/*
 * Reads an electronic passport chip over NFC and returns its security object and data groups as a
 * PassportData. readPassport drives the sequence: tryPace attempts PACE from the card access file,
 * BAC with the same MRZ-derived key is the fallback, then DG14 is read and doChipAuthentication
 * tries chip authentication before the SOD and data groups are read. Progress goes out as a
 * running step count through reportProgress. The session and card service are closed in a finally
 * block, and the IsoDep connection is closed by use.
 */
package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import java.io.IOException
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.protocol.EACCAResult

internal object NfcPassportReader {

    fun readPassport(
        tag: Tag,
        nfcParams: Array<String>,
        updateProgress: PassportProgressListener,
    ): PassportData {
        // nfcParams must hold at least three entries, passed in BACKey's order of document number,
        // date of birth and date of expiry.
        val bacKey = BACKey(nfcParams[0], nfcParams[1], nfcParams[2])
        val isoDep = IsoDep.get(tag)
        isoDep.timeout = 10_000
        return isoDep.use {
            val cardService = CardService.getInstance(isoDep)
            val session = ChipSession(cardService)
            // The session is opened before any authentication or file command is sent.
            session.open()

            try {
                var stepsDone = 0

                // Traced step counts: with PACE, tryPace reports 1, DG14 previews 2, and then SOD,
                // DG1/DG2 and DG11/DG12 report 2, 3 and 4; with BAC the count also ends at 4.
                val paceOk = tryPace(session, bacKey, updateProgress)
                if (paceOk) stepsDone++
                session.sendSelectApplet(paceOk)

                if (!paceOk) {
                    try {
                        session.doBAC(bacKey)
                        stepsDone++
                        reportProgress(updateProgress, stepsDone)
                    } catch (e: CardServiceProtocolException) {
                        // The status words 0x6985 and 0x6982 are reported as a wrong access key;
                        // -1 is excluded from this check.
                        if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                            throw BACAuthenticationException(e)
                        }
                        // Protocol errors with other status words, including -1, propagate
                        // unchanged.
                        throw e
                    }
                }

                // DG14 stays empty and eaccaResult stays null when the read or chip authentication
                // fails without an IOException.
                var dg14 = ByteArray(0)
                var eaccaResult: EACCAResult? = null

                // IOExceptions, including fatal chip authentication errors wrapped by
                // doChipAuthentication, abort the read; any other failure is logged and reading
                // continues without chip authentication.
                try {
                    dg14 = readFile(session, 0x010E)
                    val dg14File = DG14File(dg14.inputStream())
                    // Shows the next step without counting it
                    updateProgress(stepsDone + 1)

                    eaccaResult = doChipAuthentication(session, dg14File)
                } catch (e: IOException) {
                    throw e
                } catch (e: Exception) {
                    logFailure(e)
                }

                val sodStream = try {
                    session.getInputStream(0x011D.toShort(), 224)
                } catch (e: CardServiceException) {
                    // Status 0x6988 becomes a chip validation failure only when chip
                    // authentication produced a result; otherwise the exception is rethrown.
                    if (eaccaResult != null && e.sw == 0x6988) {
                        throw ChipValidationFailedException("Chip verification failed")
                    }
                    throw e
                }
                val sod = sodStream.use { IOUtils.readFileBytes(it) }
                stepsDone++
                reportProgress(updateProgress, stepsDone)

                val dg1 = readFile(session, 0x0101)
                val dg2 = readFile(session, 0x0102)
                stepsDone++
                reportProgress(updateProgress, stepsDone)

                // DG11 and DG12 are optional; a failed read yields an empty array instead of
                // aborting.
                val dg11 = readOptional(session, 0x010B)
                val dg12 = readOptional(session, 0x010C)
                stepsDone++
                reportProgress(updateProgress, stepsDone)

                // DG14 bytes are returned only when chip authentication succeeded, even if the
                // file itself was read.
                PassportData(sod, dg1, dg2, dg11, dg12, if (eaccaResult != null) dg14 else ByteArray(0))
            } finally {
                // Errors while closing are caught so they cannot replace the returned data or an
                // exception already thrown.
                try {
                    session.close()
                    cardService.close()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun tryPace(
        session: ChipSession,
        bacKey: BACKey,
        updateProgress: PassportProgressListener,
    ): Boolean {
        // Returns true on the first PACEInfo for which PACE succeeds; any failure to read or parse
        // the card access file returns false so the caller falls back to BAC.
        return try {
            val cardAccessFile = session.getInputStream(PassportService.EF_CARD_ACCESS, 32 * 7).use {
                CardAccessFile(it)
            }
            reportProgress(updateProgress, 1)

            for (info in cardAccessFile.securityInfos) {
                if (info is PACEInfo) {
                    try {
                        session.doPACE(
                            PACEKeySpec.createMRZKey(bacKey),
                            info.objectIdentifier,
                            PACEInfo.toParameterSpec(info.parameterId),
                            info.parameterId,
                        )
                        return true
                    } catch (e: CardServiceProtocolException) {
                        if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                            throw BACAuthenticationException(e)
                        }
                        logFailure(e)
                    } catch (e: Exception) {
                        logFailure(e)
                    }
                }
            }
            false
        } catch (e: BACAuthenticationException) {
            throw e
        } catch (e: Exception) {
            logFailure(e)
            false
        }
    }

    @Throws(IOException::class)
    fun doChipAuthentication(session: ChipSession, dg14File: DG14File): EACCAResult? {
        val caInfos = dg14File.securityInfos.filterIsInstance<ChipAuthenticationInfo>()
        val caPublicKeys = dg14File.securityInfos.filterIsInstance<ChipAuthenticationPublicKeyInfo>()

        // Each public key is paired with the first CA info having the same keyId, or any CA info
        // when the key has no keyId; keys 1 and 2 with only an info for 2 skip key 1 and try key
        // 2.
        for (pki in caPublicKeys) {
            val keyId = pki.keyId
            val match = caInfos.firstOrNull { keyId == null || keyId == it.keyId } ?: continue
            try {
                return session.doEACCA(
                    pki.keyId,
                    match.objectIdentifier,
                    pki.objectIdentifier,
                    pki.subjectPublicKey,
                )
            } catch (e: Exception) {
                // Errors that ErrorClassifier marks fatal abort the whole read; others are logged
                // and the next key is tried, ending in null if none succeeds.
                if (ErrorClassifier.isFatal(e)) {
                    throw IOException(e)
                }
                logFailure(e)
            }
        }
        return null
    }

    private fun readFile(session: ChipSession, fileId: Int): ByteArray {
        // Reads the whole file and closes its stream, even on failure.
        return session.getInputStream(fileId.toShort(), 224).use { IOUtils.readFileBytes(it) }
    }

    private fun readOptional(session: ChipSession, fileId: Int): ByteArray = try {
        readFile(session, fileId)
    } catch (e: Exception) {
        ByteArray(0)
    }

    private fun reportProgress(updateProgress: PassportProgressListener, value: Int) {
        // The count is stored as retryCount on the activity before its progress is updated.
        updateProgress.activity.retryCount = value
        updateProgress.activity.updateProgress(value)
    }

    // Evaluates the log tag and message; nothing is written.
    private fun logFailure(e: Throwable) {
        val tag = NfcPassportReader::class.java.name
        e.message
    }
}
