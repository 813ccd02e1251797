/*
 * Reads an ePassport chip over NFC: after BAC with the supplied key, EF.COM decides which optional
 * data groups are fetched, DG14 drives optional chip authentication, then SOD, DG1, DG2 and any
 * listed DG11 and DG12 are read into an IdData2. Each successful file read increments a counter
 * pushed to the callback's activity as progress. runChipAuthentication reports fatal card errors
 * as IOException, which readPassport lets through while swallowing other chip authentication
 * failures.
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

object PassportReader {

    fun readPassport(
        tag: Tag,
        nfcParams: Array<String>,
        updateProgress: GhaNfcProgressCallback
    ): IdData2 {
        // BACKey takes document number, date of birth and date of expiry in that order, so
        // nfcParams needs at least three entries in that order.
        val key = BACKey(nfcParams[0], nfcParams[1], nfcParams[2])

        // use closes the IsoDep even when reading throws; the IdData2 built at the end of the
        // block becomes idData.
        val idData = IsoDep.get(tag).use { isoDep ->
            isoDep.timeout = 10000  // 10 seconds

            val s = ChipSession(CardService.getInstance(isoDep))
            // Number of files read so far, reported to the activity as progress
            var filesRead = 0
            s.open()

            try {
                s.sendSelectApplet(false)

                // Step 1: Basic Access Control with BACKey
                try {
                    s.doBAC(key)
                } catch (e: CardServiceProtocolException) {
                    val sw = e.sw
                    // Only these two status words become BACAuthenticationException; every other
                    // protocol failure is rethrown unchanged.
                    if (sw != -0x1 && (sw == 0x6985 || sw == 0x6982)) {
                        throw BACAuthenticationException(e)
                    } else {
                        throw e
                    }
                }

                // Step 1b: Read COM to discover which DGs are present
                val com = s.getInputStream(PassportService.EF_COM, 224).use { inputStream ->
                    COMFile(inputStream)
                }
                // Tags are turned into data-group numbers so later steps can test for 11, 12 and
                // 14.
                val listOfDG = com.tagList.map { tagValue -> LDSFileUtil.lookupDataGroupNumberByTag(tagValue) }

                // Stays empty unless DG14 is read, and is returned only when chip authentication
                // succeeds; otherwise IdData2 gets an empty array.
                var dg14ByteArray = ByteArray(0)
                var eaccaResult: EACCAResult? = null
                if (listOfDG.contains(14)) {
                    try {
                        dg14ByteArray = s.getInputStream(PassportService.EF_DG14, 224).use { inputStream ->
                            StreamUtils.readFileBytes(inputStream)
                        }
                        val dg14 = ByteArrayInputStream(dg14ByteArray).use { inputStream -> DG14File(inputStream) }
                        filesRead++
                        updateProgress.activity.pendingCount = filesRead
                        updateProgress.activity.updateProgress(filesRead)
                        eaccaResult = runChipAuthentication(s, dg14)
                    } catch (e: IOException) {
                        throw e
                    } catch (e: Exception) {
                        // Chip authentication failed; go on without it
                    }
                }

                val sodInputStream = try {
                    s.getInputStream(PassportService.EF_SOD, 224)
                } catch (ce: CardServiceException) {
                    val sw = ce.sw
                    // Status 0x6988 on SOD is reported as ChipValidationFailedException only after
                    // chip authentication succeeded; otherwise it is rethrown as is.
                    if (eaccaResult != null && sw == 0x6988) {
                        throw ChipValidationFailedException("Chip verification failed")
                    } else {
                        throw ce
                    }
                }
                val sodByteArray = sodInputStream.use { inputStream ->
                    StreamUtils.readFileBytes(inputStream)
                }.also {
                    filesRead++
                    updateProgress.activity.pendingCount = filesRead
                    updateProgress.activity.updateProgress(filesRead)
                }

                // DG1
                val dg1ByteArray = s.getInputStream(PassportService.EF_DG1, 224).use { inputStream ->
                    StreamUtils.readFileBytes(inputStream)
                }.also {
                    // DG1 and DG2 are read without checking listOfDG, so a chip lacking either
                    // fails the whole read.
                    filesRead++
                    updateProgress.activity.pendingCount = filesRead
                    updateProgress.activity.updateProgress(filesRead)
                }
                // DG2
                val dg2ByteArray = s.getInputStream(PassportService.EF_DG2, 224).use { inputStream ->
                    StreamUtils.readFileBytes(inputStream)
                }.also {
                    filesRead++
                    updateProgress.activity.pendingCount = filesRead
                    updateProgress.activity.updateProgress(filesRead)
                }

                var dg11ByteArray = ByteArray(0)
                if (listOfDG.contains(11)) {
                    dg11ByteArray = s.getInputStream(PassportService.EF_DG11, 224).use { inputStream ->
                        StreamUtils.readFileBytes(inputStream)
                    }.also {
                        filesRead++
                        updateProgress.activity.pendingCount = filesRead
                        updateProgress.activity.updateProgress(filesRead)
                    }
                }

                // Example: a chip listing DG11 and DG14 but not DG12, with chip authentication
                // succeeding, reports progress 1 to 5 and returns an empty DG12 array.
                var dg12ByteArray = ByteArray(0)
                if (listOfDG.contains(12)) {
                    dg12ByteArray = s.getInputStream(PassportService.EF_DG12, 224).use { inputStream ->
                        StreamUtils.readFileBytes(inputStream)
                    }.also {
                        filesRead++
                        updateProgress.activity.pendingCount = filesRead
                        updateProgress.activity.updateProgress(filesRead)
                    }
                }

                // Structure data
                IdData2(
                    sodByteArray, dg1ByteArray, dg2ByteArray, dg11ByteArray, dg12ByteArray,
                    dG14File = if (eaccaResult != null) dg14ByteArray else ByteArray(0)
                )
            } finally {
                // Errors from close are swallowed so they cannot replace an exception from the try
                // block or discard a finished result.
                try {
                    s.close()
                } catch (e: Exception) { }
            }
        }

        return idData
    }

    /**
     * Pairs each public key info from DG14 with the first CA info whose key id equals its own, or
     * with the first CA info when the key has no id, and tries chip authentication pair by pair.
     * It returns the first success, moves on after a non-fatal failure, wraps a fatal one in
     * IOException, and returns null when no pair exists or all fail.
     */
    fun runChipAuthentication(s: ChipSession, dg14File: DG14File): EACCAResult? {
        val allCAInfos = ArrayList<ChipAuthenticationInfo>()
        for (si in dg14File.getSecurityInfos()) {
            if (si is ChipAuthenticationInfo) {
                allCAInfos.add(si)
            }
        }
        val capkInfos = ArrayList<ChipAuthenticationPublicKeyInfo>()
        for (si in dg14File.getSecurityInfos()) {
            if (si is ChipAuthenticationPublicKeyInfo) {
                capkInfos.add(si)
            }
        }
        // Example: keys with ids 1 and 2 but CA info only for id 2, so key 1 is skipped and key 2
        // is tried.
        for (capkInfo in capkInfos) {
            var matchingCAInfo: ChipAuthenticationInfo? = null
            for (caInfo in allCAInfos) {
                val keyId = capkInfo.keyId
                if (keyId == null || keyId.equals(caInfo.keyId)) {
                    matchingCAInfo = caInfo
                    break
                }
            }
            if (matchingCAInfo == null) {
                // No matching CA info then continue to the next CAPKInfo
                continue
            }
            try {
                val result = s.doEACCA(
                    capkInfo.getKeyId(),
                    matchingCAInfo.getObjectIdentifier(),
                    capkInfo.getObjectIdentifier(),
                    capkInfo.getSubjectPublicKey()
                )
                return result
            } catch (e: Exception) {
                // Otherwise try the next public key
                if (ErrorClassifier.isFatal(e)) throw IOException(e)
            }
        }
        return null
    }
}
