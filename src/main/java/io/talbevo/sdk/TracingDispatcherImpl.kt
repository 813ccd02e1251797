package io.talbevo.sdk

/**
 * The dispatcher TracingExecutorInitializer builds over the host Tracer: TraceDispatcher2.
 */
internal typealias TracingDispatcherImpl = TraceDispatcher2
