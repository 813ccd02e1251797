package io.talbevo.sdk

import androidx.camera.core.ImageProxy

object ImageConverter {
    /** The bytes of a JPEG capture: its single plane holds the whole JPEG file. */
    @JvmStatic
    fun jpegImageToJpegByteArray(image: ImageProxy): ByteArray {
        val buffer = image.planes[0].buffer.duplicate()
        buffer.rewind()
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return bytes
    }
}
