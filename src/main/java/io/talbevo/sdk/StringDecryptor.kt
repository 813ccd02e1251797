package io.talbevo.sdk

/**
 * Hidden strings stay hidden: no decoding here, decrypt returns what it is given.
 */
object StringDecryptor {
    @JvmStatic
    fun decrypt(value: String): String = value
}
