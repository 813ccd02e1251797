package io.talbevo.sdk

/**
 * ID classifier: the index of the highest-scoring class and its score (-1 and -1 when the model
 * did not run), and the execution log.
 */
data class IdClassificationResult(
    val index: Int,
    val confidence: Float,
    val executionLog: String
) {
    override fun toString(): String {
        return "IdClassifierModelExecutionResult(index=$index, confidence=$confidence, executionLog=$executionLog)"
    }
}
