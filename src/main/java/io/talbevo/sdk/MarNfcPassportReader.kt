/*
 * Reads an identity document's chip over NFC with JMRTD and returns its raw data-group files.
 * readPassport opens an IsoDep session and runs access control first: PACE through EF.CardAccess,
 * or BAC when the chip lists no PACEInfo. It then selects the applet and reads EF.COM to learn
 * which data groups exist. When DG14 is listed, chip authentication runs before SOD, DG1, DG2 and
 * the optional DG11 and DG12 are read. The progress callback gets a running count of files read,
 * and the session is closed in a finally block whatever the outcome.
 */
package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.PACEKeySpec
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SecurityInfo
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.protocol.EACCAResult
import java.io.ByteArrayInputStream
import java.io.IOException

/** The Morocco ID reader calls this reader TalbevoNfcPassportReader. */
internal typealias TalbevoNfcPassportReader = MarNfcPassportReader

internal object MarNfcPassportReader {

    /**
     * Passed as the block size to every getInputStream call in this object.
     */
    private const val MAX_BLOCK_SIZE = 224

    // Elementary file identifiers on the chip
    private const val EF_CARD_ACCESS: Short = 0x011C
    private const val EF_SOD: Short = 0x011D
    private const val EF_COM: Short = 0x011E
    private const val EF_DG1: Short = 0x0101
    private const val EF_DG2: Short = 0x0102
    private const val EF_DG11: Short = 0x010B
    private const val EF_DG12: Short = 0x010C
    private const val EF_DG14: Short = 0x010E

    /**
     * The Morocco ID reader's form of readPassport: the keys one by one, each step and the files
     * read handed to the listener.
     */
    fun readDocument(tag: Tag, documentNumber: String, dateOfBirth: String, dateOfExpiry: String, listener: NfcPassportReaderListener) =
        listener.onDocumentRead(readPassport(tag, arrayOf(documentNumber, dateOfBirth, dateOfExpiry), listener::onStep))

    /**
     * nfcParams must hold at least three entries, in BACKey order: document number, date of birth,
     * date of expiry. DG11, DG12 and DG14 come back as empty arrays when they are absent.
     */
    fun readPassport(tag: Tag, nfcParams: Array<String>, updateProgress: (Int) -> Unit): IdDataFilesAlt {
        val bacKey = BACKey(nfcParams[0], nfcParams[1], nfcParams[2])
        // IsoDep's timeout applies to each transceive, so a slow chip has 10 seconds per command.
        val isoDep = IsoDep.get(tag).apply {
            timeout = 10_000 // Timeout in milliseconds
        }

        // use closes the IsoDep connection on return and on any exception.
        return isoDep.use {
            val chipSession = ChipSession(CardService.getInstance(it))
            // Counts files read. EF.COM is not counted. With DG14, DG11 and DG12 present the
            // callback gets 1 for DG14, then 2 SOD, 3 DG1, 4 DG2, 5 DG11 and 6 DG12; without them
            // it gets 1 to 3.
            var attemptCount = 0

            fun incrementProgress() {
                attemptCount++
                updateProgress(attemptCount)
            }

            // Closes the stream and reports progress only after the whole file has been read.
            fun readFileBytes(fid: Short): ByteArray =
                chipSession.getInputStream(fid, MAX_BLOCK_SIZE).use { stream ->
                    StreamBytesReader.readFileBytes(stream).also { incrementProgress() }
                }

            // The session must be open before access control sends any command.
            chipSession.open()

            try {
                // Access control must come before the applet select and every file read below; a chip
                // that offers no PACE is opened by BAC once its applet is selected.
                val paceSucceeded = performAccessControl(chipSession, bacKey)

                chipSession.sendSelectApplet(paceSucceeded)
                if (!paceSucceeded) chipSession.doBAC(bacKey)

                val comFile = chipSession.getInputStream(EF_COM, MAX_BLOCK_SIZE).use { COMFile(it) }
                // Turns EF.COM tags into data-group numbers so the checks below can ask for 11, 12
                // and 14 by number.
                val tagList = comFile.tagList.map { LDSFileUtil.lookupDataGroupNumberByTag(it) }

                // Starts empty and stays in the result only if chip authentication returns a
                // result.
                var dg14File = ByteArray(0)
                var eaccaResult: EACCAResult? = null

                if (tagList.contains(14)) {
                    eaccaResult = try {
                        // The raw bytes are kept for the result and also parsed to DG14File;
                        // progress counts on the parse.
                        dg14File = chipSession.getInputStream(EF_DG14, MAX_BLOCK_SIZE).use { StreamBytesReader.readFileBytes(it) }
                        val dg14 = ByteArrayInputStream(dg14File).use { stream ->
                            DG14File(stream).also { incrementProgress() }
                        }

                        // May return null when no public key in DG14 has a matching
                        // ChipAuthenticationInfo; DG14 is then left out of the result.
                        performChipAuthentication(chipSession, dg14)
                    } catch (e: IOException) {
                        // IOException, including the wrapped fatal errors from
                        // performChipAuthentication, passes through unchanged.
                        throw e
                    } catch (e: ChipValidationFailedException) {
                        throw e
                    } catch (e: Exception) {
                        // Any other failure means the chip could not be authenticated
                        throw ChipValidationFailedException("Chip verification failed")
                    }
                }

                val sodFile = try {
                    chipSession.getInputStream(EF_SOD, MAX_BLOCK_SIZE)
                } catch (e: CardServiceException) {
                    // Only the status word 0x6988 counts, and only when chip authentication
                    // succeeded.
                    if (eaccaResult != null && e.sw == 0x6988) {
                        throw ChipValidationFailedException("Chip verification failed")
                    }
                    // Every other card-service failure, and 0x6988 when chip authentication did
                    // not run or returned null, propagates unchanged.
                    throw e
                }.use { stream ->
                    StreamBytesReader.readFileBytes(stream).also { incrementProgress() }
                }

                // DG1 and DG2 are read without checking tagList, so a chip lacking them fails
                // here.
                val dg1File = readFileBytes(EF_DG1)
                val dg2File = readFileBytes(EF_DG2)

                val dg11File = if (tagList.contains(11)) {
                    readFileBytes(EF_DG11)
                } else {
                    ByteArray(0)
                }

                val dg12File = if (tagList.contains(12)) {
                    readFileBytes(EF_DG12)
                } else {
                    ByteArray(0)
                }

                IdDataFilesAlt(sodFile, dg1File, dg2File, dg11File, dg12File, if (eaccaResult != null) dg14File else ByteArray(0))
            } finally {
                try {
                    // Close errors are swallowed so they cannot replace the returned files or the
                    // exception already propagating.
                    chipSession.close()
                } catch (e: Exception) {
                    // Errors while closing the session are ignored
                }
            }
        }
    }

    /**
     * Tries PACE with each PACEInfo in turn and stops at the first success, returning true. Without
     * EF.CardAccess or any PACEInfo it returns false without authenticating.
     */
    fun performAccessControl(s: ChipSession, bacKey: BACKey): Boolean {
        // Any CardServiceException while opening or reading EF.CardAccess counts as the chip
        // having no PACE.
        val cardAccessFile = try {
            s.getInputStream(EF_CARD_ACCESS, MAX_BLOCK_SIZE).use { CardAccessFile(it) }
        } catch (e: CardServiceException) {
            // No EF.CardAccess: the chip offers no PACE.
            return false
        }
        var lastPaceFailure: CardServiceProtocolException? = null
        for (securityInfo: SecurityInfo in cardAccessFile.securityInfos) {
            if (securityInfo is PACEInfo) {
                try {
                    // The PACE key is derived from the same MRZ data as the BAC key.
                    val pacekey = PACEKeySpec.createMRZKey(bacKey)
                    s.doPACE(
                        pacekey,
                        securityInfo.objectIdentifier,
                        PACEInfo.toParameterSpec(securityInfo.parameterId),
                        securityInfo.parameterId
                    )
                    return true
                } catch (e: CardServiceProtocolException) {
                    // Status words 0x6985 and 0x6982 are reported as an authentication failure
                    if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                        throw BACAuthenticationException(e)
                    }

                    // Other protocol failures move on to the next PACEInfo.
                    lastPaceFailure = e
                }
            }
        }
        // When every PACEInfo failed, the last failure is thrown and BAC is not attempted; false
        // is returned only when no PACEInfo was listed.
        lastPaceFailure?.let { throw it }
        return false
    }

    /**
     * Returns the first successful chip authentication result. Returns null when no attempt was
     * made, and throws ChipValidationFailedException when at least one attempt was made and none
     * succeeded.
     */
    fun performChipAuthentication(s: ChipSession, dg14: DG14File): EACCAResult? {
        val chipAuthenticationInfos = dg14.securityInfos
            .filterIsInstance<ChipAuthenticationInfo>()
        val chipAuthenticationPublicKeyInfos = dg14.securityInfos
            .filterIsInstance<ChipAuthenticationPublicKeyInfo>()
        var lastFailure: Exception? = null
        for (publicKeyInfo in
        chipAuthenticationPublicKeyInfos) {
            //find the chipAuthenticationInfo that has the same keyId as the publicKeyInfo (any one if it has no keyId)
            val authenticationInfo = chipAuthenticationInfos.firstOrNull { authenticationInfo: ChipAuthenticationInfo ->
                (publicKeyInfo.keyId == null) || (publicKeyInfo.keyId == authenticationInfo.keyId)
            }
            authenticationInfo?.let { info ->
                try {
                    return s.doEACCA(
                        publicKeyInfo.keyId,
                        info.objectIdentifier,
                        publicKeyInfo.objectIdentifier,
                        publicKeyInfo.subjectPublicKey
                    )
                } catch (e: Exception) {
                    // A failure that ErrorClassifier.isFatal accepts ends the loop as an
                    // IOException, which readPassport rethrows as is.
                    if (ErrorClassifier.isFatal(e)) throw IOException(e) else e.message?.let { MarNfcPassportReader::class.java }?.toString()
                    lastFailure = e
                }
            }

        }
        if (lastFailure != null) {
            throw ChipValidationFailedException("Chip verification failed")
        }
        return null
    }
}
