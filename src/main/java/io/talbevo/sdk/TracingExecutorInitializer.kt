package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Tracer

import kotlinx.coroutines.sync.withLock

class TracingExecutorInitializer(private val networkRequestManager: NetworkManager, private val tracer: Tracer) {


    suspend fun run() {
        // The lock makes check-and-set atomic, so concurrent runs create one TraceSender. The
        // dispatcher is attached before publishing.
        TraceSender.INSTANCE_LOCK.withLock {
            if (TraceSender.instance == null) {
                val traceSender = TraceSender(networkRequestManager)
                val tracingDispatcher = TracingDispatcherImpl(tracer)
                traceSender.setDispatcher(TraceDispatcher(tracingDispatcher))
                TraceSender.instance = traceSender
            }
        }
    }

}
