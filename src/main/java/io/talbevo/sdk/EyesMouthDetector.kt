/*
 * Turns a camera frame into eye and mouth states. preprocessFrame crops the face box from an
 * earlier face detection and turns it into a normalized 224×224 RGB float buffer, which detect
 * feeds to a TensorFlow Lite model. detect keeps each output grid cell whose score reaches the
 * threshold as a FaceState, then suppressOverlaps drops overlapping boxes and repeated parts. The
 * interpreter is created lazily with LazyThreadSafetyMode.NONE, and inferenceTimeMs is a plain
 * field written by detect and read by getDebugInfo; neither has any synchronization.
 */
package io.talbevo.sdk

import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.min
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.Interpreter

// Performs face analysis such as eye state and mouth state detection.
internal class EyesMouthDetector(internal val modelBuffer: ByteBuffer) {
    companion object {
        // Tensor input dimensions
        const val INPUT_IMAGE_WIDTH = 224
        const val INPUT_IMAGE_HEIGHT = 224

        // Detection threshold
        const val IMG_DETECTION_THRESHOLD = 0.5f

        // IoU above which a detection counts as overlapping an already kept one
        const val IOU_THRESHOLD = 0.8

        /**
         * Prepares a video frame for model inference.
         * Steps: crop to the face, convert to RGB, resize to (224x224), convert to float, normalize pixel values.
         */
        internal fun preprocessFrame(
            frame: Mat,
            faceDetection: FaceDetection,
        ): FloatBuffer {
            // Mat(frame, rect) is a view onto frame's pixels, not a copy, so releasing it in
            // finally leaves frame intact.
            val croppedFace = Mat(frame, DetectionDecoder.getFaceRect(frame, faceDetection))
            val sizedFrame = Mat()
            val rgbFrame = Mat()
            val floatFrame = Mat()

            return try {
                val targetSize = Size(INPUT_IMAGE_WIDTH.toDouble(), INPUT_IMAGE_HEIGHT.toDouble())

                // The code treats the incoming frame as BGR and swaps it to RGB before resizing.
                Imgproc.cvtColor(croppedFace, rgbFrame, Imgproc.COLOR_BGR2RGB)
                // INTER_AREA averages source pixels when shrinking the crop. The aspect ratio is
                // not kept, because the target size is fixed.
                Imgproc.resize(rgbFrame, sizedFrame, targetSize, 0.0, 0.0, Imgproc.INTER_AREA)
                sizedFrame.convertTo(floatFrame, CvType.CV_32F)

                // For the three-channel 224×224 result this is 50176 pixels × 3 = 150528 floats,
                // read row by row with the channels interleaved.
                val bufferSize = (floatFrame.total() * floatFrame.channels()).toInt()
                val data = FloatArray(bufferSize)

                floatFrame.get(0, 0, data)
                // Maps 0..255 onto 0.0..1.0; for example, 128 becomes about 0.502.
                for (i in data.indices) {
                    data[i] /= 255f
                }

                FloatBuffer.wrap(data)
            } finally {
                // All four Mats are released even if a step throws. The returned buffer wraps a
                // plain array and needs none of them.
                rgbFrame.release()
                sizedFrame.release()
                floatFrame.release()
                croppedFace.release()
            }
        }

        /**
         * Applies Non-Maximum Suppression (NMS) to refine overlapping face detections.
         * Retains only the most confident non-overlapping matches based on IoU threshold.
         * Ensures no duplicate classification of the same facial features.
         */
        internal fun suppressOverlaps(list: ArrayList<FaceState>): List<FaceState> {
            // Lists of zero or one item are returned as given, without sorting.
            return when {
                list.isEmpty() -> {
                    list
                }

                list.size == 1 -> {
                    list
                }

                else -> {
                    // sortedWith returns a new list, so the caller's list is not reordered. The
                    // first element in FaceScoreComparator order is always kept.
                    val mostLikely = list.sortedWith(FaceScoreComparator())
                    val result = ArrayList<FaceState>().apply {
                        add(mostLikely.first())
                    }

                    for (i in 1..<mostLikely.size) {
                        val currentItem = mostLikely[i]
                        var shouldExclude = false

                        // The candidate is checked against each detection kept so far; a single
                        // IoU above 0.8 drops it.
                        for (includedItem in result) {
                            // Despite the names, Top and Right come from x and Left and Bottom
                            // from y; together they still form the intersection box.
                            val intersectionTop = max(currentItem.coordinates.xMin, includedItem.coordinates.xMin)
                            val intersectionLeft = max(currentItem.coordinates.yMin, includedItem.coordinates.yMin)
                            val intersectionRight = min(currentItem.coordinates.xMax, includedItem.coordinates.xMax)
                            val intersectionBottom = min(currentItem.coordinates.yMax, includedItem.coordinates.yMax)

                            // Clamping at zero gives disjoint boxes zero overlap instead of a
                            // negative area.
                            val intersectionWidth = max(0.0, intersectionRight - intersectionTop)
                            val intersectionHeight = max(0.0, intersectionBottom - intersectionLeft)
                            val intersectionArea = intersectionWidth * intersectionHeight

                            val candidateArea = (currentItem.coordinates.xMax - currentItem.coordinates.xMin) *
                                    (currentItem.coordinates.yMax - currentItem.coordinates.yMin)

                            val compareArea = (includedItem.coordinates.xMax - includedItem.coordinates.xMin) *
                                    (includedItem.coordinates.yMax - includedItem.coordinates.yMin)

                            // The combined values equal the intersection values, so totalArea
                            // below is the union: area A plus area B minus the overlap.
                            val combinedTop = max(currentItem.coordinates.xMin, includedItem.coordinates.xMin)
                            val combinedLeft = max(currentItem.coordinates.yMin, includedItem.coordinates.yMin)
                            val combinedRight = min(currentItem.coordinates.xMax, includedItem.coordinates.xMax)
                            val combinedBottom = min(currentItem.coordinates.yMax, includedItem.coordinates.yMax)

                            val combinedWidth = max(0.0, combinedRight - combinedTop)
                            val combinedHeight = max(0.0, combinedBottom - combinedLeft)

                            // Example: boxes x 0..1, y 0..1 and x 0.5..1.5, y 0..1 overlap by 0.5,
                            // and the union is 1 + 1 − 0.5 = 1.5, so IoU ≈ 0.33 and both stay. If
                            // both areas are zero, 0/0 gives NaN, which fails the > test.
                            val totalArea = candidateArea + compareArea - combinedWidth * combinedHeight
                            val iouScore = intersectionArea / totalArea

                            if (iouScore > IOU_THRESHOLD) {
                                shouldExclude = true
                                break
                            }
                        }

                        // Even without overlap, a candidate is dropped when a kept item already
                        // covers its group: mouth, right eye (open or closed) or left eye. For the
                        // five parts detect produces, this leaves at most three results.
                        if (!shouldExclude) {
                            val isMouth = currentItem.facePart == FacePart.MOUTH
                            val isRightEye =
                                (currentItem.facePart == FacePart.RIGHT_EYE_OPEN
                                        || currentItem.facePart == FacePart.RIGHT_EYE_CLOSE)
                            val isLeftEye =
                                (currentItem.facePart == FacePart.LEFT_EYE_OPEN
                                        || currentItem.facePart == FacePart.LEFT_EYE_CLOSE)

                            val hasDuplicate = result.any {
                                (isMouth && it.facePart == FacePart.MOUTH) ||
                                        (isRightEye &&
                                                (it.facePart == FacePart.RIGHT_EYE_OPEN
                                                        || it.facePart == FacePart.RIGHT_EYE_CLOSE)) ||
                                        (isLeftEye &&
                                                (it.facePart == FacePart.LEFT_EYE_OPEN
                                                        || it.facePart == FacePart.LEFT_EYE_CLOSE))
                            }

                            if (!hasDuplicate) {
                                result.add(currentItem)
                            }
                        }
                    }

                    result
                }
            }
        }
    }

    // Interpreter for handling TensorFlow Lite model execution
    private val interpreter by lazy(LazyThreadSafetyMode.NONE) {
        // Built from modelBuffer with default options on the first detect call.
        Interpreter(modelBuffer)
    }

    /**
     * Last inference duration in ms. It stays 0 if the run threw before finishing.
     */
    private var inferenceTimeMs = 0L

    /**
     * Runs inference using the loaded TensorFlow Lite model.
     *
     * This function processes the input tensor, executes inference, and maps the output values
     * back to face regions. It applies a confidence threshold to filter detections
     * and removes overlapping detections to optimize accuracy.
     */
    fun detect(inputBuffer: FloatBuffer): DetectionResult {
        return try {
            // Stays 0 until the run finishes, then becomes the elapsed milliseconds.
            inferenceTimeMs = 0L
            val startTimeMs = SystemClock.uptimeMillis()
            // The output is read as [1][d1][d2][d3], a grid of cells. Index 0 of each cell is the
            // score, 1..4 the box values and 5..9 the part scores, so d3 must be at least 10;
            // otherwise sliceArray throws and the catch returns no states.
            val outputShape = interpreter.getOutputTensor(0).shape()
            val d1 = outputShape[1]
            val d2 = outputShape[2]
            val d3 = outputShape[3]
            val outputTensor = Array(1) { Array(d1) { Array(d2) { FloatArray(d3) } } }
            // inputBuffer must match the model's input tensor size, such as the 150528 floats from
            // preprocessFrame.
            interpreter.run(inputBuffer, outputTensor)
            inferenceTimeMs = SystemClock.uptimeMillis() - startTimeMs

            val processedOutput = ArrayList<FaceState>()
            for (i in 0..<outputShape[1]) {
                for (j in 0..<outputShape[2]) {
                    // Cells scoring below 0.5 are skipped; a score of exactly 0.5 passes.
                    if (outputTensor[0][i][j][0] < IMG_DETECTION_THRESHOLD) {
                        continue
                    }
                    val coordinates = outputTensor[0][i][j]
                        .sliceArray(1..4)
                        .let { slice ->
                            DetectionDecoder.createFaceCoordinates(slice, i, j, outputShape[2], outputShape[1])
                        }
                    // Dropping boxes with zero or negative area also keeps zero-area unions out of
                    // the IoU step.
                    if (coordinates.area <= 0) {
                        continue
                    }
                    val partScoreSlice = outputTensor[0][i][j]
                        .sliceArray(5..9)

                    // Argmax over the five part scores, starting from −1. Ties keep the earlier
                    // index, so [0.1, 0.7, 0.7, 0.2, 0.0] gives 1 (RIGHT_EYE_OPEN). If every score
                    // is −1 or lower, the result is 0 (MOUTH).
                    val index = partScoreSlice
                        .withIndex()
                        .fold(0 to -1f) { acc, elm ->
                            if (elm.value > acc.second) {
                                elm.index to elm.value
                            } else {
                                acc
                            }
                        }
                        .first

                    val facePart: FacePart = when (index) {
                        0 -> FacePart.MOUTH
                        1 -> FacePart.RIGHT_EYE_OPEN
                        2 -> FacePart.LEFT_EYE_OPEN
                        3 -> FacePart.RIGHT_EYE_CLOSE
                        4 -> FacePart.LEFT_EYE_CLOSE
                        else -> throw UnsupportedOperationException()
                    }

                    val score = "%.4f".format(outputTensor[0][i][j][0])
                    val xMin = "%.4f".format(coordinates.xMin)
                    val xMax = "%.4f".format(coordinates.xMax)
                    val yMin = "%.4f".format(coordinates.yMin)
                    val yMax = "%.4f".format(coordinates.yMax)
                    val result =
                        "facePart $facePart, score $score, coordinates: xMin: $xMin, xMax: $xMax, yMin: $yMin, yMax: $yMax"

                    processedOutput.add(
                        FaceState(
                            facePart = facePart,
                            coordinates = coordinates,
                            score = outputTensor[0][i][j][0],
                        )
                    )
                }
            }

            // Suppression runs once, after every cell in the grid has been collected.
            val finalOutput = suppressOverlaps(processedOutput)

            DetectionResult(
                faceStates = finalOutput,
                debugInfo = getDebugInfo()
            )
        } catch (e: Exception) {
            // Any exception yields no states and adds its class and message after the usual debug
            // lines. The time reads 0 unless the model run itself had finished.
            DetectionResult(
                faceStates = emptyList(),
                debugInfo = getDebugInfo() + "Error: ${e.javaClass.simpleName}: ${e.message}\n"
            )
        }
    }

    /**
     * Builds model execution details for debugging.
     * Provides insights into model performance and processed image characteristics.
     */
    private fun getDebugInfo(): String {
        // Sizes are printed as floats, for example "224.0 x 224.0", followed by the last
        // inferenceTimeMs.
        var debugResult = ""
        debugResult += "Model type: EyesMouthDetectionModelExecutor\n"
        debugResult += "Input Image Size: ${INPUT_IMAGE_WIDTH.toFloat()} x ${INPUT_IMAGE_HEIGHT.toFloat()}\n"
        debugResult += "Model execution time: $inferenceTimeMs ms\n"
        return debugResult
    }
}
