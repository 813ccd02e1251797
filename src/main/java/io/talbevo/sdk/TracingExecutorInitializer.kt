/*
 * Creates the shared TraceSender at most once. While holding TraceSender.instanceLock, it wires a
 * sender with the network manager, a TraceDispatcher over the tracer, and the tracer, then stores
 * it only if no instance exists. Later calls leave the existing sender unchanged, even when given
 * another tracer.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Tracer

import kotlinx.coroutines.sync.withLock

class TracingExecutorInitializer(private val networkRequestManager: NetworkManager?, private val tracer: Tracer) {


    suspend fun run() {
        TraceSender.instanceLock.withLock {
            if (TraceSender.instance == null) {
                val traceSender = TraceSender(networkRequestManager)
                val tracingDispatcher = TracingDispatcherImpl(tracer)
                traceSender.dispatcher = TraceDispatcher(tracingDispatcher)
                traceSender.tracer = tracer
                TraceSender.instance = traceSender
            }
        }
    }

}
