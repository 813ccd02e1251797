/*
 * Pairs a face-quality label with the log text of the run that produced it.
 */
package io.talbevo.sdk

data class FaceQualityDetectionResult(
    val faceQuality: QualityLabel,
    val executionLog: String
) {
    override fun toString(): String {
        return "FaceQualityDetectionModelExecutionResult(faceQuality=$faceQuality, executionLog=$executionLog)"
    }
}
