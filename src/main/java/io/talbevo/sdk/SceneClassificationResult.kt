package io.talbevo.sdk

/** The scene classifier's result, under the name the document analyzer uses. */
typealias SceneClassificationResult = SceneClassificationModelExecutionResult
