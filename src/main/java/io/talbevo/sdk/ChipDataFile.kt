package io.talbevo.sdk

import java.io.IOException
import java.io.InputStream

/**
 * A data group of an ID card's chip that jmrtd has no class for, kept as read: the whole file
 * (its BER-TLV), which must start with the data group's tag.
 */
open class ChipDataFile(inputStream: InputStream, tag: Int) {

    val encoded: ByteArray = inputStream.readBytes()

    init {
        val tagBytes = if (tag > 0xFF) byteArrayOf((tag shr 8).toByte(), tag.toByte()) else byteArrayOf(tag.toByte())
        if (encoded.size < tagBytes.size + 1 || !encoded.copyOfRange(0, tagBytes.size).contentEquals(tagBytes)) {
            throw IOException("Not a data group with tag " + Integer.toHexString(tag))
        }
    }

    override fun toString(): String = javaClass.simpleName + " [" + encoded.size + " bytes]"
}
