package io.talbevo.sdk

import net.sf.scuba.smartcards.CardService
import org.jmrtd.PassportService

/**
 * A session with an eMRTD chip (ICAO 9303 LDS applet) over the given card service: jmrtd's
 * PassportService with the normal APDU length and block size, EF reads by file identifier (no
 * short file identifiers) and the MAC of every secure-messaging response checked. The readers call
 * open, sendSelectApplet, doBAC, doPACE, doEACCA, getInputStream and close on it.
 */
open class ChipSession(service: CardService) : PassportService(
    service,
    NORMAL_MAX_TRANCEIVE_LENGTH,
    DEFAULT_MAX_BLOCKSIZE,
    false,
    true
)
