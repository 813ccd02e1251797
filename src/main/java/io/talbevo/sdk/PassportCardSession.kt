package io.talbevo.sdk

import java.io.InputStream

/** The eMRTD chip session under the name the Oman ID reader uses. */
typealias PassportCardSession = ChipSession

/**
 * EF.DGn of the selected LDS application (file identifier 0x0100 + n), as a stream over the whole
 * file. A file the chip lacks throws CardServiceException with SW 6A82.
 */
fun ChipSession.readDataGroup(number: Int): InputStream = getInputStream((0x0100 + number).toShort())
