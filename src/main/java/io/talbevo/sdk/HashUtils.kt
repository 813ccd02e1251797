package io.talbevo.sdk

/** The step of a data class's hashCode that the chip-data classes spell out for their byte arrays. */
object HashUtils {
    /** (hash + the array's content hash) * multiplier: the running hash with one more field added. */
    fun combineHash(bytes: ByteArray, hash: Int, multiplier: Int): Int = (hash + bytes.contentHashCode()) * multiplier
}
