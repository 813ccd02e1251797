/*
 * Holds a finger-detection model buffer with a lazily built interpreter, plus helpers for the
 * images around it. getCropMargins picks per-document margins as left, top, right, bottom
 * fractions, and applyMask uses such a list to black out everything outside that inner rectangle.
 * bufferToMat turns a 256 x 256 float output buffer into an RGBA OpenCV Mat. describe reports the
 * fixed input size and the last executionTime stored in this object.
 */
package io.talbevo.sdk

import android.graphics.Color
import io.talbevo.sdk.core.domain.model.DocumentType
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * FingerDetectionModelExecutor holds the finger detection model, which works on 256 x 256 input images
 */
internal class FingerDetectionModelExecutor(
    internal val model: ByteBuffer
) {

    /**
     * NONE mode adds no locking, so the first access should come from one thread; the interpreter
     * is built from this executor by InterpreterFactory.
     */
    internal val interpreter by lazy(LazyThreadSafetyMode.NONE, InterpreterFactory(this))
    var executionTime: Long = 0

    fun describe(): String {
        val builder = StringBuilder()
        builder.apply {
            append("Model type: FingerDetectionModelExecutor\n")
            append("Input Image Size: 256 x 256\n")
            append("Model execution time: ${executionTime} ms\n")
        }
        return builder.toString()
    }

    companion object {
        /**
         * For a back-side Omani ID the list is 7% right; for both passport types it is 5% top and
         * bottom; every other case returns an empty list, which applyMask treats as no margins.
         */
        fun getCropMargins(
            documentType: DocumentType,
            documentSide: DocumentSide
        ): List<Double> {
            when (documentType) {
                DocumentType.PASSPORT, DocumentType.UAE_PASSPORT_DIGITAL -> {
                    val left = 0.0
                    val top = 0.05
                    val right = 0.0
                    val bottom = 0.05
                    return listOf(left, top, right, bottom)
                }

                DocumentType.OMN_ID, DocumentType.OMN_ID_NATIONAL, DocumentType.OMN_ID_RESIDENT -> {
                    if (documentSide == DocumentSide.BACK) {
                        return listOf(0.0, 0.0, 0.07, 0.0)
                    }
                }

                else -> return listOf()
            }
            // Reached for the front side of the Omani ID types.
            return listOf()
        }

        // Keeps only the part of mat inside the margins (fractions of width and height: left, top, right, bottom)
        fun applyMask(mat: Mat, faceRegion: List<Number>): Mat {
            var mask: Mat? = null

            try {
                if (faceRegion.isEmpty()) {
                    // With no margins, the input is ANDed with a mask built from ones scaled by
                    // 255, of the same size and type as mat.
                    mask = Mat.ones(mat.rows(), mat.cols(), mat.type())

                    Core.multiply(mask, Scalar(255.0), mask)

                    val output = Mat()

                    Core.bitwise_and(mask, mat, output)

                    return output
                } else {
                    // A non-empty list must hold at least four values, in the order left, top,
                    // right, bottom.
                    val left = faceRegion[0].toDouble()
                    val top = faceRegion[1].toDouble()
                    val right = faceRegion[2].toDouble()
                    val bottom = faceRegion[3].toDouble()

                    mask = Mat.zeros(mat.rows(), mat.cols(), mat.type())

                    // Filled (thickness -1) with 255; on a 256 x 256 image, right = 0.07 gives x
                    // from 0 to 256 - 17 = 239, and top and bottom = 0.05 give y from 12 to 244,
                    // since each product is truncated.
                    Imgproc.rectangle(
                        mask,
                        Point(
                            (left * mat.width()).toInt().toDouble(),
                            (top * mat.height()).toInt().toDouble()
                        ),
                        Point(
                            (mat.width() - (right * mat.width()).toInt()).toDouble(),
                            (mat.height() - (bottom * mat.height()).toInt()).toDouble()
                        ),
                        Scalar(255.0),
                        -1
                    )

                    val output = Mat()

                    Core.bitwise_and(mask, mat, output)

                    return output
                }
            } finally {
                // Only the mask is released; the returned Mat belongs to the caller.
                mask?.release()
            }
        }

        // Turns a 256 x 256 buffer of grayscale floats into an RGBA Mat
        fun bufferToMat(buffer: ByteBuffer): Mat? {
            // The buffer is rewound first, so reading always starts at its beginning; it must hold
            // at least 65,536 floats or reading will underflow.
            buffer.rewind()
            val inputSize = buffer.remaining()
            if (inputSize == 0) {
                return null
            } else {
                val intValues = IntArray(256 * 256)
                for (i in 0 until 256 * 256) {
                    val value = buffer.float
                    // Each float in 0..1 becomes a gray opaque pixel; for example 0.5 gives
                    // 0xFF808080.
                    intValues[i] = Color.valueOf(value, value, value).toArgb()
                }
                val byteBuffer = ByteBuffer.allocateDirect(
                    256 * 256 * 4
                )
                // On a little-endian device each int is stored as the bytes B, G, R, A; the three
                // colour bytes are equal, so only the alpha position matters.
                byteBuffer.order(ByteOrder.nativeOrder())
                byteBuffer.asIntBuffer().put(intValues).rewind()

                val mat = Mat(
                    256,
                    256,
                    CvType.CV_8UC4,
                    byteBuffer
                )
                return mat
            }
        }

    }
}
