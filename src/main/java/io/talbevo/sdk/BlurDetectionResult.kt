/*
 * Carries three blur-level percentages, a reject flag and log text, and toString prints them under
 * the name BlurDetectionModelExecutionResult.
 */
package io.talbevo.sdk

data class BlurDetectionResult(
    val lowPercentage: Double,
    val mediumPercentage: Double,
    val highPercentage: Double,
    val reject: Boolean,
    val executionLog: String
) {
    override fun toString(): String =
        "BlurDetectionModelExecutionResult(lowPercentage=$lowPercentage, mediumPercentage=$mediumPercentage, highPercentage=$highPercentage, reject=$reject, executionLog=$executionLog)"
}
