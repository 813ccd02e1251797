package io.talbevo.sdk

import net.sf.scuba.smartcards.CommandAPDU

/**
 * Tells a live Emirates ID chip from a recorded one played back: a live chip answers two GET
 * CHALLENGE commands with two different random numbers, and reading its photo file again gives the
 * bytes read before.
 */
class ReplayAttackChecker(private val service: IdService) {

    fun isReplay(dg2Bytes: ByteArray): Boolean {
        val first = service.transmit(CommandAPDU(0x00, 0x84, 0x00, 0x00, 8))
        val second = service.transmit(CommandAPDU(0x00, 0x84, 0x00, 0x00, 8))
        if (first.sw == 0x9000 && second.sw == 0x9000 && first.data.contentEquals(second.data)) return true
        return !service.readFile(0x0202.toShort()).contentEquals(dg2Bytes)
    }
}
