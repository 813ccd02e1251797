/*
 * Holds a segmentation model buffer, lazily builds its interpreter, and turns a 256×256 float
 * output into a four-channel OpenCV Mat.
 */
package io.talbevo.sdk

import android.graphics.Color
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.opencv.core.CvType
import org.opencv.core.Mat

class SegmentationModel(val model: ByteBuffer) {
    /**
     * NONE mode: the first access must not race across threads.
     */
    val interpreter by lazy(LazyThreadSafetyMode.NONE, SegmentationInterpreterFactory(this))
    var executionTimeMs = 0L

    fun describe() = buildString {
        append("Model type: ImageSegmentationModelExecutor\n")
        append("Input Image Size: 256 x 256\n")
        append("Model execution time: $executionTimeMs ms\n")
    }

    companion object {
        fun bufferToMat(buf: ByteBuffer): Mat? {
            buf.rewind()
            if (buf.remaining() == 0)
                return null
            // Each float becomes a gray ARGB pixel; buf must hold 65536 floats or getFloat throws
            // BufferUnderflowException.
            val pix = IntArray(256 * 256) { val p = buf.float; Color.valueOf(p, p, p).toArgb() }
            val bb = ByteBuffer.allocateDirect(256 * 256 * 4).apply { order(ByteOrder.nativeOrder()) }
            bb.asIntBuffer().put(pix).rewind()
            return Mat(256, 256, CvType.CV_8UC4, bb)
        }
    }
}
