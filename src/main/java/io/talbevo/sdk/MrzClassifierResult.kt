/*
 * Holds one classifier result: the chosen index, its confidence and a text log of the run.
 */
package io.talbevo.sdk

data class MrzClassifierResult(
    val index: Int,
    val confidence: Float,
    val executionLog: String
) {
    override fun toString(): String {
        return "MrzClassifierModelExecutionResult(index=$index, confidence=$confidence, executionLog=$executionLog)"
    }
}
