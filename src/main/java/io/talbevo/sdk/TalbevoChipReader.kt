package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import net.sf.scuba.smartcards.CardService
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.PassportService
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.icao.COMFile

/**
 * Reads the chip of an ID card that carries the ICAO LDS application with active authentication
 * (DG15) in place of chip authentication (DG14), as the Senegal and Turkish cards do: BAC with the
 * document number and dates, then EF.COM, the SOD, DG1 and DG2, and DG11, DG12 and DG15 when
 * EF.COM lists them (an unlisted group is an empty array). Each file read moves the progress on.
 */
internal object TalbevoChipReader {

    private const val MAX_BLOCK_SIZE = 224

    fun read(
        tag: Tag,
        documentNumber: String,
        dateOfBirth: String,
        dateOfExpiry: String,
        updateProgress: (Int) -> Unit = {}
    ): IdData3 {
        val bacKey = BACKey(documentNumber, dateOfBirth, dateOfExpiry)
        val isoDep = IsoDep.get(tag)
        isoDep.timeout = 10_000
        return isoDep.use {
            val session = ChipSession(CardService.getInstance(isoDep))
            session.open()
            var progress = 0
            fun readFile(fid: Short): ByteArray =
                session.getInputStream(fid, MAX_BLOCK_SIZE).use { IOUtils.readFileBytes(it) }.also { updateProgress(++progress) }
            try {
                session.sendSelectApplet(false)
                try {
                    session.doBAC(bacKey)
                } catch (e: CardServiceProtocolException) {
                    // As the passport readers: the status words 0x6985 and 0x6982 mean the keys are
                    // wrong.
                    if (e.sw != -1 && (e.sw == 0x6985 || e.sw == 0x6982)) {
                        throw BACAuthenticationException(e)
                    }
                    throw e
                }
                val groups = session.getInputStream(PassportService.EF_COM, MAX_BLOCK_SIZE).use { stream ->
                    COMFile(stream).tagList.map { LDSFileUtil.lookupDataGroupNumberByTag(it) }
                }
                val sod = readFile(PassportService.EF_SOD)
                val dg1 = readFile(PassportService.EF_DG1)
                val dg2 = readFile(PassportService.EF_DG2)
                val dg11 = if (groups.contains(11)) readFile(PassportService.EF_DG11) else ByteArray(0)
                val dg12 = if (groups.contains(12)) readFile(PassportService.EF_DG12) else ByteArray(0)
                val dg15 = if (groups.contains(15)) readFile(PassportService.EF_DG15) else ByteArray(0)
                IdData3(sod, dg1, dg2, dg11, dg12, dg15)
            } finally {
                // Close errors never replace the result or the error already in flight.
                try { session.close() } catch (e: Exception) {}
            }
        }
    }
}
