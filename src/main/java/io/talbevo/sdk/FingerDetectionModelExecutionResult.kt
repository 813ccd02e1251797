/*
 * Holds a finger area value and a text log from one model run.
 */
package io.talbevo.sdk

data class FingerDetectionModelExecutionResult(
    val fingerArea: Double,
    val executionLog: String
)
