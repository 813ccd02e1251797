package io.talbevo.sdk

/** The glare check's result, under the name the glare executor and the analyzer use. */
typealias GlareDetectionResult = GlareDetectionModelExecutionResult
