/*
 * Holds face detections with log text, and toString labels them FaceDetectionModelExecutionResult.
 */
package io.talbevo.sdk

internal data class FaceDetectionResult2(
		val faceDetections: List<FaceDetection>,
		val executionLog: String
) {
		override fun toString(): String =
			"FaceDetectionModelExecutionResult(faceDetections=$faceDetections, executionLog=$executionLog)"
}
