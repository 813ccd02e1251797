/*
 * Prepares an image region for a model held as a raw byte buffer. A rectangle is cut out with a
 * 20% margin per side and clipped to the image, then converted to RGB, resized to 400x400 and
 * scaled to floats in 0..1. The interpreter is built lazily by a factory given this executor, with
 * no thread synchronization, so its first access should come from one thread. describe() reports
 * the fixed input size and the last stored execution time.
 */
package io.talbevo.sdk

import java.nio.ByteBuffer
import java.nio.FloatBuffer

import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Rect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class IdPhotoTamperingDetectionModelExecutor(val model: ByteBuffer) {
    val interpreter: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, IdPhotoTamperingInterpreterFactory(this))
    var executionTimeMs: Long = 0

    companion object {
        fun cropIdPhoto(mat: Mat, rect: Rect): Mat {
            // Margins are 20% of the rect size, truncated. For example, rect x=50, width=100 in a
            // 300-wide mat gives margin 20 and x=30, and the right edge 170 is under 300, so
            // w=140.
            val heightMargin = (rect.height * 0.2).toInt()
            val widthMargin = (rect.width * 0.2).toInt()
            val xMin = rect.x - widthMargin
            val x = if (xMin > 0) xMin else 0
            val wf  = mat.width() - x
            val wr  = rect.x + rect.width + widthMargin
            // If the widened edge reaches or passes the image edge, the size runs to the image
            // edge instead, and together with the clamp at 0 this keeps the Rect inside mat.
            val w = if (wr  < mat.width()) wr - x else wf
            val yMin = rect.y - heightMargin
            val y = if (yMin > 0) yMin else 0
            val hf  = mat.height() - y
            val hr  = rect.y + rect.height + heightMargin
            val h = if (hr < mat.height()) hr - y else hf
            // The result is an OpenCV submatrix that shares pixel data with mat rather than
            // copying it.
            return Mat(mat, Rect(x, y, w, h))
        }

        fun toFloatBuffer(mat: Mat): FloatBuffer {
            val matANN: Mat = Mat()
            val matSmall: Mat = Mat()
            val matFloat: Mat = Mat()
            // The temporary mats are released in finally even when a step throws, and the returned
            // buffer wraps a Java array, so it outlives them.
            try {
                Imgproc.cvtColor(mat, matANN, Imgproc.COLOR_BGR2RGB)
                Imgproc.resize(matANN, matSmall, Size(400.0, 400.0), 0.0, 0.0, Imgproc.INTER_AREA)
                matSmall.convertTo(matFloat, CvType.CV_32F)
                // For a 3-channel input this is 400*400*3 = 480000 floats.
                val totalElements = (matFloat.total() * matFloat.channels()).toInt()
                val floatArray = FloatArray(totalElements)
                matFloat.get(0, 0, floatArray)

                for (i in floatArray.indices) {
                    // Dividing by 255 maps 8-bit pixel values onto 0..1.
                    floatArray[i] = floatArray[i] / 255
                }
                return FloatBuffer.wrap(floatArray)
            } finally {
                matANN.release()
                matSmall.release()
                matFloat.release()
            }
        }
    }

    fun describe(): String {
        val sb = StringBuilder()
        sb.append("Model execution time: " + executionTimeMs + " ms" + "\n")
        var message: String = "Model type: " + "IdPhotoTamperingDetectionModelExecutor" + "\n"
        message += "Input Image Size: " + 400.0 + " x " + 400.0 + "\n"
        message += sb.toString()
        return message
    }
}
