/*
 * Holds the confidence and execution log of an ID photo tampering check; toString labels it
 * IdPhotoTamperingDetectionModelExecutionResult.
 */
package io.talbevo.sdk

data class IdPhotoTamperingResult(val confidence: Float, val executionLog: String) {
    override fun toString(): String {
        return "IdPhotoTamperingDetectionModelExecutionResult(confidence=" +
                "$confidence, executionLog=$executionLog)"
    }
}
