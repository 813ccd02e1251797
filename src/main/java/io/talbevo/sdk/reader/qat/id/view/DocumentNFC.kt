package io.talbevo.sdk.reader.qat.id.view

import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import io.talbevo.sdk.ChipSession
import io.talbevo.sdk.IOUtils
import io.talbevo.sdk.IdDataParts
import java.io.InterruptedIOException
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import java.security.MessageDigest
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.Util

/**
 * Reads the Qatar ID card on a tag. The card's application (the ICAO LDS AID) is opened with Basic
 * Access Control whose key seed comes from the document number alone (a Reading of a Qatar ID may
 * give no dates, see TalbevoBuilder.Reading; the dates are kept with the reader): the first 16
 * bytes of SHA-1 over the number, padded with '<' to nine characters, and its check digit. Then it
 * serves the holder's information, photo and signature, each a BER-TLV file, the information and
 * the photo each with an index file before it (60 { 80: the data file's length, 81: its SHA-256 }):
 * EF 0x0011 info index, 0x0012 info data, 0x0013 photo index, 0x0014 photo data, 0x0015 signature
 * data. Failures are NfcExceptions with
 * the reason (BAC_ERROR for refused keys, TAG_LOST, TIMEOUT, UNINITIALIZED when the tag cannot be
 * opened, READ_ERROR for the rest).
 */
internal class DocumentNFC(
    private val tag: Tag,
    private val documentNumber: String,
    private val dateOfBirth: String,
    private val dateOfExpiry: String,
) {

    /** Reads the five parts of the card (step 1 of the reading: the chip; the upload is step 2). */
    fun readId1(): IdDataParts {
        val isoDep = IsoDep.get(tag) ?: throw NfcException(NfcError.UNINITIALIZED)
        isoDep.timeout = 10_000
        return isoDep.use {
            val cardService = CardService.getInstance(isoDep)
            val session = ChipSession(cardService)
            try {
                try {
                    session.open()
                } catch (e: CardServiceException) {
                    throw NfcException(NfcError.UNINITIALIZED, e)
                }
                session.sendSelectApplet(false)
                try {
                    val keySeed = keySeed(documentNumber)
                    session.doBAC(Util.deriveKey(keySeed, Util.ENC_MODE), Util.deriveKey(keySeed, Util.MAC_MODE))
                } catch (e: CardServiceProtocolException) {
                    if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                        throw NfcException(NfcError.BAC_ERROR, e)
                    }
                    throw e
                }
                val infoIndex = readFile(session, 0x0011)
                val infoData = readFile(session, 0x0012)
                val photoIndex = readFile(session, 0x0013)
                val photoData = readFile(session, 0x0014)
                val signatureData = readFile(session, 0x0015)
                IdDataParts(infoIndex, infoData, photoIndex, photoData, signatureData)
            } catch (e: NfcException) {
                throw e
            } catch (e: Exception) {
                throw NfcException(reasonOf(e), e)
            } finally {
                try {
                    session.close()
                    cardService.close()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun readFile(session: ChipSession, fileId: Int): ByteArray =
        session.getInputStream(fileId.toShort(), 224).use { IOUtils.readFileBytes(it) }

    private fun keySeed(number: String): ByteArray {
        val padded = number.uppercase().padEnd(9, '<')
        val weights = intArrayOf(7, 3, 1)
        var sum = 0
        padded.forEachIndexed { i, c ->
            sum += weights[i % 3] * when {
                c == '<' -> 0
                c.isDigit() -> c - '0'
                else -> c - 'A' + 10
            }
        }
        val info = padded + ('0' + sum % 10)
        return MessageDigest.getInstance("SHA-1").digest(info.toByteArray(Charsets.US_ASCII)).copyOf(16)
    }

    private fun reasonOf(e: Throwable): NfcError {
        val causes = generateSequence(e) { it.cause }
        return when {
            causes.any { it is TagLostException } -> NfcError.TAG_LOST
            causes.any { it is InterruptedIOException } -> NfcError.TIMEOUT
            else -> NfcError.READ_ERROR
        }
    }
}
