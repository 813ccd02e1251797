package io.talbevo.sdk

import net.sf.scuba.smartcards.CardFileInputStream
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.CommandAPDU
import net.sf.scuba.smartcards.ISO7816
import org.jmrtd.DefaultFileSystem
import org.jmrtd.protocol.ReadBinaryAPDUSender

/**
 * A session with the Emirates ID chip: two applications, the main one ([MAIN_APPLET]: card number,
 * photo, personal data, modifiable data, certificate, signature image) and the secondary one
 * ([SECONDARY_APPLET]: home and work address), each selected by its AID. Generation 1 cards guard
 * their files with Basic Access Control (the document number and dates), after which every command,
 * the applet selection too, goes under secure messaging; generation 2 cards serve them without it.
 * BAC, secure messaging and the reading of whole BER-TLV files are jmrtd's (ChipSession,
 * DefaultFileSystem).
 */
class IdService(private val cardService: CardService) : ChipSession(cardService) {

    /** The AID [sendSelectApplet] selects. */
    var selectedApplet: ByteArray = MAIN_APPLET

    private var generation = 0

    /** Selects [selectedApplet], under secure messaging once access control has set it up. */
    override fun sendSelectApplet(hasPACESucceeded: Boolean) {
        val select = CommandAPDU(ISO7816.CLA_ISO7816.toInt(), ISO7816.INS_SELECT_FILE.toInt(), 0x04, 0x0C, selectedApplet)
        val wrapper = getWrapper()
        val response = if (wrapper == null) cardService.transmit(select) else wrapper.unwrap(cardService.transmit(wrapper.wrap(select)))
        if (response.sw != ISO7816.SW_NO_ERROR.toInt() and 0xFFFF) {
            throw CardServiceException("Selecting the applet failed", response.sw)
        }
    }

    /**
     * 1 when the selected applet refuses its card-number file (EF 0x0201) before access control
     * (SW 6982, security status not satisfied), 2 when it serves it as it is. Asked once.
     */
    val cardGeneration: Int
        get() {
            if (generation == 0) {
                val select = cardService.transmit(CommandAPDU(0x00, 0xA4, 0x02, 0x0C, byteArrayOf(0x02, 0x01)))
                if (select.sw != 0x9000) throw CardServiceException("Selecting EF 0201 failed", select.sw)
                val read = cardService.transmit(CommandAPDU(0x00, 0xB0, 0x00, 0x00, 1))
                generation = if (read.sw == 0x6982) 1 else 2
            }
            return generation
        }

    /** Reads the files of the selected applet, under secure messaging once access control has set it up. */
    private val fileSystem = DefaultFileSystem(ReadBinaryAPDUSender(this), false)

    /** The whole file with the given identifier in the selected applet. */
    @Synchronized
    fun readFile(fid: Short): ByteArray {
        fileSystem.setWrapper(getWrapper())
        fileSystem.selectFile(fid)
        return CardFileInputStream(DEFAULT_MAX_BLOCKSIZE, fileSystem).use { it.readBytes() }
    }

    companion object {
        val MAIN_APPLET: ByteArray = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x02, 0x43, 0x00, 0x13, 0x00, 0x00, 0x00, 0x01, 0x01)
        val SECONDARY_APPLET: ByteArray = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x02, 0x43, 0x00, 0x13, 0x00, 0x00, 0x00, 0x01, 0x02)
    }
}
