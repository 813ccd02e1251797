/*
 * Carries one glare model run's outcome: two percentages, a reject flag and the log text.
 */
package io.talbevo.sdk

data class GlareDetectionModelExecutionResult(
    val percentageROI: Double,
    val percentageFull: Double,
    val reject: Boolean,
    val executionLog: String
)
