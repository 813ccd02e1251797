package io.talbevo.sdk

import android.nfc.Tag
import android.nfc.tech.IsoDep
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import java.security.MessageDigest
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.CardFileInputStream
import org.jmrtd.DefaultFileSystem
import org.jmrtd.protocol.ReadBinaryAPDUSender
import org.jmrtd.PassportService
import org.jmrtd.Util
import org.jmrtd.lds.icao.COMFile

/**
 * Reads the chip of a Netherlands driving licence (ISO/IEC 18013 eDL application). The licence
 * carries a one-line zone of 30 characters instead of an ICAO one, so its access keys are not BAC's
 * document number and dates: BAP (ISO/IEC 18013-3) takes the key seed from the zone itself, the
 * first 16 bytes of SHA-1 over characters 2 to 29 (the line without its leading "D" and its check
 * digit). From the seed on, the mutual authentication and secure messaging are BAC's.
 */
class NfcReaderFactory {

    fun createReader(
        tag: Tag,
        mrzText: String,
        documentGeneration: String,
        dataReadListener: (Int) -> Unit
    ): NldDlData = IsoDep.get(tag).use { isoDep ->
        isoDep.timeout = 10000
        val service = CardService.getInstance(isoDep)
        val s = ChipSession(service)
        s.open()
        try {
            // The eDL application has its own AID, so it is selected here rather than by
            // sendSelectApplet (which selects the eMRTD one), and its files are read through a file
            // system of its own that takes BAP's secure messaging.
            val sender = ReadBinaryAPDUSender(service)
            sender.sendSelectApplet(null, EDL_AID)

            val zone = mrzText.replace("\n", "").replace("\r", "").trim()
            val seed = MessageDigest.getInstance("SHA-1")
                .digest(zone.substring(1, zone.length - 1).toByteArray(Charsets.US_ASCII))
                .copyOf(16)
            try {
                s.doBAC(Util.deriveKey(seed, Util.ENC_MODE), Util.deriveKey(seed, Util.MAC_MODE))
            } catch (e: CardServiceException) {
                // Only the access-denied status words mean the zone's key is wrong.
                if (e.sw == 0x6982 || e.sw == 0x6985) throw BACAuthenticationException(e)
                throw e
            }

            // EF.COM lists the data groups present; DG14 (chip authentication info) only on
            // licences of a later generation, so it is read only when listed.
            val fs = DefaultFileSystem(sender, false).apply { setWrapper(s.wrapper) }
            val comBytes = read(fs, EF_COM)
            val listed = COMFile(comBytes.inputStream()).tagList.toSet()
            val fids = mutableListOf(EF_SOD, EF_DG1, EF_DG5, EF_DG6, EF_DG12, EF_DG13)
            if (listed.contains(DG14_TAG)) fids.add(EF_DG14)
            // Progress runs to 130 over the files (the screen shows 90 % of it while reading).
            val files = HashMap<Short, ByteArray>()
            fids.forEachIndexed { i, fid ->
                files[fid] = read(fs, fid)
                dataReadListener((i + 1) * 130 / fids.size)
            }
            NldDlData(
                comBytes, files[EF_SOD]!!, files[EF_DG1]!!, files[EF_DG5]!!, files[EF_DG6]!!,
                files[EF_DG12]!!, files[EF_DG13]!!, files[EF_DG14]
            )
        } finally {
            try { s.close() } catch (e: Exception) { }
        }
    }

    private fun read(fs: DefaultFileSystem, fid: Short): ByteArray {
        fs.selectFile(fid)
        return CardFileInputStream(PassportService.DEFAULT_MAX_BLOCKSIZE, fs).use { StreamUtils.readFileBytes(it) }
    }

    companion object {
        /** The eDL application (ISO/IEC 18013-2): "eDL-01" under RID A0 00 00 04 56. */
        val EDL_AID = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x04, 0x56, 0x45, 0x44, 0x4C, 0x2D, 0x30, 0x31)
        const val EF_COM: Short = 0x011E
        const val EF_SOD: Short = 0x011D
        const val EF_DG1: Short = 0x0101
        const val EF_DG5: Short = 0x0105
        const val EF_DG6: Short = 0x0106
        const val EF_DG12: Short = 0x010C
        const val EF_DG13: Short = 0x010D
        const val EF_DG14: Short = 0x010E
        const val DG14_TAG = 0x6E
    }
}
