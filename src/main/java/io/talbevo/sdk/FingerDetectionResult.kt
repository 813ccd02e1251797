package io.talbevo.sdk

/** The finger detection result, under the name the document analyzer uses. */
typealias FingerDetectionResult = FingerDetectionModelExecutionResult
