/*
 * Reads an electronic passport chip over NFC and returns the raw bytes of its files. It opens an
 * IsoDep connection and a ChipSession over it, selects the applet and runs BAC with a key built
 * from the three nfcParams. It then reads EF.COM to learn which data groups are present and, if
 * DG14 is listed, tries chip authentication through doChipAuthentication. After that it reads SOD,
 * DG1 and DG2, plus DG11 and DG12 when listed, calling the progress callback after each read. The
 * session is closed in a finally block, and the IsoDep connection is closed when use ends.
 */
package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep

import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException

import java.io.ByteArrayInputStream
import java.io.IOException

import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException

import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.PassportService
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.protocol.EACCAResult

internal object IrqNfcPassportReader {

    /**
     * Passed as the block size to every getInputStream call below.
     */
    private const val MAX_BLOCK_SIZE = 224

    /**
     * nfcParams must hold at least three strings, used in order as the BACKey arguments. The
     * progress callback gets a counter starting at 1: three ticks always (SOD, DG1, DG2), plus one
     * each for a parsed DG14, DG11 and DG12, so at most 6.
     */
    fun readPassport(tag: Tag, nfcParams: Array<String>, updateProgress: NfcProgressCallbackIrq): IdDataFiles {
        val bacKey = BACKey(nfcParams[0], nfcParams[1], nfcParams[2])
        val isoDep = IsoDep.get(tag)
        // Timeout in milliseconds, so each transceive may take up to 10 seconds.
        isoDep.timeout = 10_000

        return isoDep.use {
            val s = ChipSession(CardService.getInstance(isoDep))
            s.open()
            var dg14File: DG14File? = null
            var dg11Bytes = byteArrayOf()
            var dg12Bytes = byteArrayOf()
            var dg14Bytes = byteArrayOf()
            var eAccessControlResult: EACCAResult? = null
            var progress = 0
            // The local function takes no arguments, so the one-argument call inside it resolves
            // to the callback parameter, not to itself.
            fun updateProgress() {
                progress++
                updateProgress(progress)
            }
            try {
                s.sendSelectApplet(false)
                try {
                    s.doBAC(bacKey)
                } catch (e: CardServiceProtocolException) {
                    // A status word of -1 means none was received. Otherwise, the status word
                    // 0x6985 or 0x6982 is reported as a BAC authentication failure.
                    if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                        throw BACAuthenticationException(e)
                    } else {
                        throw e
                    }
                }
                // Data group numbers taken from the EF.COM tag list; only DG14, DG11 and DG12 are
                // read conditionally on this list.
                var dgList = ArrayList<Int>()
                s.getInputStream(PassportService.EF_COM, MAX_BLOCK_SIZE).use {
                    val com = COMFile(it)
                    dgList = com.tagList.map { LDSFileUtil.lookupDataGroupNumberByTag(it) } as ArrayList<Int>
                }
                // The DG14 progress tick comes after parsing but before chip authentication, so a
                // parse failure gives no tick.
                if (dgList.contains(14)) {
                    try {
                        s.getInputStream(PassportService.EF_DG14, MAX_BLOCK_SIZE).use {
                            dg14Bytes = IOUtils.readFileBytes(it)
                        }
                        dg14File = ByteArrayInputStream(dg14Bytes).use { DG14File(it) }
                        updateProgress()
                        eAccessControlResult = doChipAuthentication(s, dg14File!!)
                    } catch (e: IOException) {
                        throw e
                    } catch (e: Exception) {
                        // Chip authentication is optional; reading goes on without it
                    }
                }
                // An error with status word 0x6988 is reported as ChipValidationFailedException
                // only if chip authentication succeeded; every other error is rethrown as is.
                val sodStream = try {
                    s.getInputStream(PassportService.EF_SOD, MAX_BLOCK_SIZE)
                } catch (e: CardServiceException) {
                    if (eAccessControlResult != null && e.sw == 0x6988) {
                        throw ChipValidationFailedException("Chip verification failed")
                    } else throw e
                }
                val sodBytes = sodStream.use {
                    IOUtils.readFileBytes(it)
                }
                updateProgress()
                val dg1Bytes = s.getInputStream(PassportService.EF_DG1, MAX_BLOCK_SIZE).use {
                    IOUtils.readFileBytes(it)
                }
                updateProgress()
                val dg2Bytes = s.getInputStream(PassportService.EF_DG2, MAX_BLOCK_SIZE).use {
                    IOUtils.readFileBytes(it)
                }
                updateProgress()
                if (dgList.contains(11)) {
                    dg11Bytes = s.getInputStream(PassportService.EF_DG11, MAX_BLOCK_SIZE).use {
                        IOUtils.readFileBytes(it)
                    }
                    updateProgress()
                }
                if (dgList.contains(12)) {
                    dg12Bytes = s.getInputStream(PassportService.EF_DG12, MAX_BLOCK_SIZE).use {
                        IOUtils.readFileBytes(it)
                    }
                    updateProgress()
                }
                // DG11 and DG12 stay empty when not listed. DG14 bytes are returned only with a
                // chip authentication result, so a DG14 that was read but failed authentication
                // comes back empty.
                IdDataFiles(
                    sodBytes,
                    dg1Bytes,
                    dg2Bytes,
                    dg11Bytes,
                    dg12Bytes,
                    if (eAccessControlResult != null) dg14Bytes else byteArrayOf()
                )
            } finally {
                // Close errors are swallowed so they neither replace the returned result nor mask
                // an exception already thrown.
                try { s.close() } catch (e: Exception) {}
            }
        }
    }

    /**
     * Tries each public key in DG14 order, pairing it with the first ChipAuthenticationInfo whose
     * keyId matches, or with the first info at all when the key has no id. Example: keys with ids
     * 1 and 2 but infos only for id 2 means key 1 is skipped and key 2 is tried. Returns the first
     * success, or null if no pair exists or every attempt fails non-fatally.
     */
    fun doChipAuthentication(s: ChipSession, dg14File: DG14File): EACCAResult? {
        val caInfos = ArrayList(dg14File.securityInfos.filterIsInstance<ChipAuthenticationInfo>())
        val caPubKeyInfos = ArrayList(dg14File.securityInfos.filterIsInstance<ChipAuthenticationPublicKeyInfo>())

        for (pubKeyInfo in caPubKeyInfos) {
            val id = pubKeyInfo.keyId
            val caInfo = caInfos.firstOrNull { id == null || id == it.keyId } ?: continue
            try {
                return s.doEACCA(
                    pubKeyInfo.keyId,
                    caInfo.objectIdentifier,
                    pubKeyInfo.objectIdentifier,
                    pubKeyInfo.subjectPublicKey
                )
            } catch (e: Exception) {
                // Fatal errors are wrapped in IOException so readPassport rethrows them instead of
                // ignoring them.
                if (ErrorClassifier.isFatal(e)) {
                    throw IOException(e)
                } else {
                    // Non-fatal failure: try the next public key
                }
            }
        }
        return null
    }
}
