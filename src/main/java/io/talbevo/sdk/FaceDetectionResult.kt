/*
 * Result of a face-quality check: a score, the detected face rectangle if any, and a log.
 */
package io.talbevo.sdk

import org.opencv.core.Rect

internal data class FaceDetectionResult(
    val qualityScore: Float,
    val faceRect: Rect?,
    val executionLog: String
) {
    override fun toString(): String {
        return "FaceDetectionModelExecutionResult(qualityScore=$qualityScore, faceRect=$faceRect, executionLog=$executionLog)"
    }
}
