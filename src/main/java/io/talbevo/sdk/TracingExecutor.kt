package io.talbevo.sdk

/**
 * The name TalbevoSDK and FaceSessionActivity use for the trace sender.
 */
typealias TracingExecutor = TraceSender
