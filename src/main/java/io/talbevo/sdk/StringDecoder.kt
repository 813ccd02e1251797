package io.talbevo.sdk

/**
 * Hidden strings stay hidden: no decoding here, both directions return what they are given.
 */
object StringDecoder {
    @JvmStatic
    fun decrypt(value: String): String = value

    @JvmStatic
    fun encrypt(value: String): String = value
}
