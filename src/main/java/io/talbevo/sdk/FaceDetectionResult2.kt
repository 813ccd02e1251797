package io.talbevo.sdk

data class FaceDetectionResult2(
		val faceDetections: List<FaceDetectionModel.Detection>,
		val executionLog: String
) {
		/**
		 * The log text says FaceDetectionModelExecutionResult, not this class name.
		 */
		override fun toString(): String =
			"FaceDetectionModelExecutionResult(faceDetections=$faceDetections, executionLog=$executionLog)"
}
