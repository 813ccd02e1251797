/*
 * Holds a face detection model buffer and an interpreter that is created on first use. It also
 * maps boxes from the 224×224 model input space back to pixel rectangles in a source OpenCV Mat.
 * describe() only reports executionTimeMs, and nothing in this class sets it.
 */
package io.talbevo.sdk

import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.opencv.core.Mat
import org.opencv.core.Rect

class FaceDetectionModelExecutor(val model: ByteBuffer) {
    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first access must come from one
     * thread.
     */
    val interpreter by lazy(LazyThreadSafetyMode.NONE, FaceDetectionInterpreterFactory(this))

    var executionTimeMs: Long = 0L

    fun describe(): String {
        val text = "Model type: FaceDetectionModelExecutor\n" +
                "Input Image Size: $INPUT_SIZE x $INPUT_SIZE\n" +
                "Model execution time: $executionTimeMs ms\n"
        return text
    }

    companion object {
        // Width and height of the square model input
        private const val INPUT_SIZE = 224.0

        @JvmStatic
        fun toImageRect(
            input: Mat,
            box: FaceBoundingBox
        ): Rect {
            // Scales each axis separately. For example, with a 448×672 image, xf = 2 and yf = 3,
            // so a box with xMin 10 and xMax 100 becomes a rect with x 20 and width 180. Clamping
            // to 0 and to the image size keeps the edges inside the image.
            val xf = input.size().width / INPUT_SIZE
            val yf = input.size().height / INPUT_SIZE
            val xMin = max(box.xMin * xf, 0.0)
            val yMin = max(box.yMin * yf, 0.0)
            val xMax = min(box.xMax * xf, input.size().width)
            val yMax = min(box.yMax * yf, input.size().height)
            val rect = Rect(
                xMin.roundToInt(),
                yMin.roundToInt(),
                (xMax - xMin).roundToInt(),
                (yMax - yMin).roundToInt()
            )
            // Debug message; it is built but not logged
            val message = "getFaceRect: xMin ${rect.x}, yMin ${rect.y}, xMax ${xMax.roundToInt()}, yMax ${yMax.roundToInt()}"
            return rect
        }
    }
}
