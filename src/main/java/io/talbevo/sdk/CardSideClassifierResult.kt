/*
 * Pairs a classifier score with its execution log; toString prints both fields.
 */
package io.talbevo.sdk

/** Card side classifier result. */
data class CardSideClassifierResult(
    val score: Float,
    val executionLog: String,
) {
    override fun toString(): String =
        "CardSideClassifierModelExecutionResult(score=$score, executionLog=$executionLog)"
}
