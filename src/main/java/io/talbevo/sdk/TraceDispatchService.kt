package io.talbevo.sdk

/**
 * The service TraceDispatcher hands rate-limited traces to: TraceDispatcher2.
 */
internal typealias TraceDispatchService = TraceDispatcher2
