/*
 * Holds the physical, screen and paper scores from one scene classification run, along with a text
 * log of that execution.
 */
package io.talbevo.sdk

/**
 * Scene classification model result
 */
data class SceneClassificationModelExecutionResult(
    val physical: Float,
    val screen: Float,
    val paper: Float,
    val executionLog: String
) {

    override fun toString(): String {
        return "SceneClassificationModelExecutionResult(physical=$physical, screen=$screen, paper=$paper, executionLog=$executionLog)"
    }
}
