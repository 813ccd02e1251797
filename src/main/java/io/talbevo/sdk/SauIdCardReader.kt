package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Log
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import java.security.MessageDigest
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.Util

/**
 * Reads the Saudi ID card on a tag. The card's application is opened with Basic Access Control
 * whose key seed comes from the document number alone (the first 16 bytes of SHA-1 over the
 * number, padded with '<' to nine characters, and its check digit); then EF.DG11, EF.DG13 (where
 * the card has it) and EF.DG18 are read. read() returns null when the card refuses the key (the
 * number does not match the card's); any other failure is thrown. The progress callback gets the
 * steps done: 1 after access control, 2 after DG11, 3 after DG13, 4 after DG18.
 */
internal class SauIdCardReader(
    private val tag: Tag,
    private val documentNumber: String,
    private val progress: (Int) -> Unit = {},
) {

    fun read(): IdFileSet? {
        val isoDep = IsoDep.get(tag)
        isoDep.timeout = 10_000
        return isoDep.use {
            val cardService = CardService.getInstance(isoDep)
            val session = ChipSession(cardService)
            session.open()
            try {
                session.sendSelectApplet(false)
                val keySeed = keySeed(documentNumber)
                try {
                    session.doBAC(Util.deriveKey(keySeed, Util.ENC_MODE), Util.deriveKey(keySeed, Util.MAC_MODE))
                } catch (e: CardServiceProtocolException) {
                    if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                        Log.e(SauIdCardReader::class.java.simpleName, "Access key refused", BACAuthenticationException(e))
                        return@use null
                    }
                    throw e
                }
                progress(1)
                val dg11 = DG11File(readFile(session, 0x010B).inputStream())
                progress(2)
                // DG13 is optional: a card without it answers "file not found".
                val dg13 = try {
                    DG13File(readFile(session, 0x010D).inputStream())
                } catch (e: CardServiceException) {
                    if (e.sw != 0x6A82) throw e
                    null
                }
                progress(3)
                val dg18 = DG18File(readFile(session, 0x0112).inputStream())
                progress(4)
                IdFileSet(dg11, dg13, dg18)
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

    private companion object {
        /** The ICAO 9303 check digit: weights 7, 3, 1 over the character values, modulo 10. */
        fun checkDigit(s: String): Char {
            val weights = intArrayOf(7, 3, 1)
            var sum = 0
            s.forEachIndexed { i, c ->
                val value = when {
                    c == '<' -> 0
                    c.isDigit() -> c - '0'
                    else -> c - 'A' + 10
                }
                sum += value * weights[i % 3]
            }
            return '0' + sum % 10
        }

        fun keySeed(documentNumber: String): ByteArray {
            val number = documentNumber.uppercase().padEnd(9, '<')
            val info = number + checkDigit(number)
            return MessageDigest.getInstance("SHA-1").digest(info.toByteArray(Charsets.US_ASCII)).copyOf(16)
        }
    }
}
