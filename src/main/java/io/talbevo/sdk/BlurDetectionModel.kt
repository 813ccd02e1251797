/*
 * Wraps a TensorFlow Lite model buffer and builds its Interpreter only when `interpreter` is first
 * read. It also post-processes a 256 x 256 float output. convertToMat turns that output into a
 * one-channel gray OpenCV Mat. computePercentageInRange then scores that Mat as the share of
 * pixels inside a gray band. executionTimeMs is set by callers and read back only in
 * buildExecutionLog.
 */
package io.talbevo.sdk

import android.graphics.Color
import android.os.Build

import androidx.annotation.RequiresApi

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer

import kotlin.LazyThreadSafetyMode

import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.Interpreter

class BlurDetectionModel(
    val modelBuffer: ByteBuffer
) {
    var executionTimeMs: Long = 0
    /**
     * The NONE mode takes no lock, and InterpreterInitializer reads modelBuffer only at that first
     * read.
     */
    internal val interpreter: Lazy<Interpreter> = lazy(LazyThreadSafetyMode.NONE, InterpreterInitializer(this))

    companion object {
        @RequiresApi(Build.VERSION_CODES.O)
        fun computePercentageInRange(grayImg: Mat, lowerBound: Double, upperBound: Double): Double {
            val resultImage = Mat.zeros(grayImg.size(), grayImg.type())
            try {
                Core.inRange(grayImg, Scalar(lowerBound), Scalar(upperBound), resultImage)

                var numberOfNonZeroPixels = Core.countNonZero(resultImage)
                // The denominator is fixed at 65536 whatever grayImg's size, so 16384 in-range
                // pixels give 25.0.
                var totalNumberOfPixels = 256 * 256

                return (numberOfNonZeroPixels.toDouble() / totalNumberOfPixels.toDouble()) * 100
            } finally {
                resultImage.release()
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun convertToMat(outputBuffer: ByteBuffer): Mat? {
            outputBuffer.rewind()
            if (outputBuffer.remaining() == 0) {
                return null
            }
            val pixels = IntArray(256 * 256)
            for (i in 0 until pixels.size) {
                // Scores are read as 0..1 floats in the buffer's byte order; a score of 0.5
                // becomes about 128 in each colour channel, with alpha 255.
                val score = outputBuffer.getFloat()
                //grayscale to rgb conversion for ARGB
                pixels[i] = Color.valueOf(score, score, score).toArgb()
            }
            val byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(2 * 128 * 2 * 128 * 4)
            // With native order on little-endian devices, each ARGB int is stored as B, G, R, A
            // bytes, which matches the BGRA conversion below.
            byteBuffer.order(ByteOrder.nativeOrder())
            val intBuffer: IntBuffer = byteBuffer.asIntBuffer()
            intBuffer.put(
                pixels
            )
            intBuffer.rewind()
            val imgMatT: Mat =
                Mat(256, 256, CvType.CV_8UC4, byteBuffer)
            // Because R, G and B are equal, the in-place gray value equals each channel.
            Imgproc.cvtColor(imgMatT, imgMatT, Imgproc.COLOR_BGRA2GRAY)
            return imgMatT
        }
    }

    fun buildExecutionLog(): String {
        val executionLog = buildString {
            append("Model execution time: $executionTimeMs ms\n")
        }

        val modelLog = buildString {
            append("Model type: BlurDetectionModelExecutor\n")
            append("Input Image Size: 256 x 256\n")
            append(executionLog)
        }
        return modelLog
    }
}
