/*
 * Runs a TensorFlow Lite face detector on a prepared input buffer and turns its grid-shaped output
 * into a list of face boxes. detectFaces reads the output shape from the lazily built interpreter,
 * scans every grid cell, and keeps the cells whose score and box area pass fixed thresholds. It
 * then passes that list to suppressOverlaps, which drops boxes that overlap a kept one too much.
 * inferenceTime is mutable state written by detectFaces and read by buildExecutionLog, so the log
 * reflects the latest call. The NONE lazy mode is unsynchronized, so first use of the interpreter
 * should come from a single thread.
 */
package io.talbevo.sdk

import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlin.math.min
import org.tensorflow.lite.Interpreter

internal class FaceDetectionModelExecutor2(val model: ByteBuffer) {

    var inferenceTime: Long = 0
    /**
     * Built on the first access of .value inside detectFaces, so a failure to create it is caught
     * by detectFaces like any other exception.
     */
    val interpreter: Lazy<Interpreter> = lazy(LazyThreadSafetyMode.NONE, InterpreterInitializer2(this))

    fun detectFaces(inputBuffer: FloatBuffer): FaceDetectionResult2 {
        val startTime = SystemClock.uptimeMillis()
        return try {
            // inferenceTime briefly holds the start timestamp and becomes a duration only once run
            // returns.
            inferenceTime = SystemClock.uptimeMillis()
            // The output shape is read at run time; its first dimension is ignored, and
            // outputArray is wrapped in a one-element array to match a batch of 1.
            val outputShape = interpreter.value.getOutputTensor(0).shape()
            val dim1 = outputShape[1]
            val dim2 = outputShape[2]
            val dim3 = outputShape[3]
            val outputArray = Array(dim1) { Array(dim2) { FloatArray(dim3) } }
            interpreter.value.run(inputBuffer, arrayOf(outputArray))
            inferenceTime = SystemClock.uptimeMillis() - inferenceTime
            val detectedFaces = ArrayList<FaceDetection2>()
            for (y in 0 until dim1) {
                for (x in 0 until dim2) {
                    // Element 0 of each cell is its score, and elements 1 to 4 are the box values,
                    // passed with the cell's row, column and grid size.
                    val score = outputArray[y][x][0]
                    if (score < 0.75) continue
                    val faceCoordinates = FaceScanningUtil.createFaceCoordinates(
                        outputArray[y][x].copyOfRange(1, 5), y, x, dim2, dim1
                    )
                    // Scores below 0.75 are skipped, and so are boxes whose area is at or below
                    // 752.64.
                    if (faceCoordinates.area <= 752.64) continue
                    "score ${"%.4f".format(score)}, coordinates: xMin: ${"%.4f".format(faceCoordinates.xMin)}, xMax: ${"%.4f".format(faceCoordinates.xMax)}, yMin: ${"%.4f".format(faceCoordinates.yMin)}, yMax: ${"%.4f".format(faceCoordinates.yMax)}"
                    detectedFaces.add(FaceDetection2(faceCoordinates, score))
                }
            }
            val suppressedFaces = suppressOverlaps(detectedFaces)
            FaceDetectionResult2(suppressedFaces, buildExecutionLog())
        } catch (e: Exception) {
            // On an exception the duration is measured from the start of the call, because
            // inferenceTime may still hold a raw timestamp if run failed.
            inferenceTime = SystemClock.uptimeMillis() - startTime
            // Errors return an empty list, with the exception message appended to the log, instead
            // of propagating.
            FaceDetectionResult2(emptyList(), buildExecutionLog() + "Error: ${e.message}\n")
        }
    }

    fun buildExecutionLog(): String {
        val builder = StringBuilder()
        with(builder) {
            append("Model type: FaceDetectionModelExecutor").append("\n")
            // This input size is fixed text and is not read from the tensor shape.
            append("Input Image Size: 224.0 x 224.0").append("\n")
            append("Model execution time: $inferenceTime").append(" ms").append("\n")
        }
        return builder.toString()
    }

    companion object {

        /**
         * Greedy suppression: detections are ordered by ScoreComparator, the first is kept, and
         * each later one is kept only if its IoU with every kept box is at most 0.8.
         */
        fun suppressOverlaps(detections: ArrayList<FaceDetection2>): List<FaceDetection2> {
            // Zero or one detection is returned unchanged, without sorting.
            if (detections.isEmpty() || detections.size == 1) return detections
            val sortedDetections = detections.sortedWith(ScoreComparator())
            val suppressedDetections = ArrayList<FaceDetection2>()
            suppressedDetections.add(sortedDetections.first())
            for (i in 1 until sortedDetections.size) {
                var shouldAdd = true
                for (suppressed in suppressedDetections) {
                    val detection = sortedDetections[i]
                    val intersectionLeft = max(detection.coordinates.xMin, suppressed.coordinates.xMin)
                    val intersectionTop = max(detection.coordinates.yMin, suppressed.coordinates.yMin)
                    val intersectionRight = min(detection.coordinates.xMax, suppressed.coordinates.xMax)
                    val intersectionBottom = min(detection.coordinates.yMax, suppressed.coordinates.yMax)
                    val intersectionWidth = max(0.0, intersectionRight - intersectionLeft)
                    val intersectionHeight = max(0.0, intersectionBottom - intersectionTop)
                    val intersectionArea = intersectionWidth * intersectionHeight
                    val area1 = (sortedDetections[i].coordinates.xMax - sortedDetections[i].coordinates.xMin) * (sortedDetections[i].coordinates.yMax - sortedDetections[i].coordinates.yMin)
                    val area2 = (suppressed.coordinates.xMax - suppressed.coordinates.xMin) * (suppressed.coordinates.yMax - suppressed.coordinates.yMin)
                    // For example, two 10x10 boxes offset by 1 in x overlap by 9x10 = 90, so the
                    // union is 100+100-90 = 110 and the IoU is about 0.82, and the later box is
                    // dropped.
                    val unionArea = area1 + area2 - intersectionArea
                    "intersectionArea ${"%.4f".format(intersectionArea)}"
                    "unionArea ${"%.4f".format(unionArea)}"
                    val iou = intersectionArea / unionArea
                    "iou ${"%.4f".format(iou)}"
                    // The loop stops at the first kept box that overlaps too much, so the
                    // remaining kept boxes are not checked.
                    if (iou > 0.8) {
                        shouldAdd = false
                        break
                    }
                }
                if (shouldAdd) {
                    suppressedDetections.add(sortedDetections[i])
                }
            }
            return suppressedDetections
        }
    }
}
