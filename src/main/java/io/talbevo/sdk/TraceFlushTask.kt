/*
 * Prepares one trace and adds it to TraceDispatcher's queue. When an analytics sink exists, the
 * trace may first be restamped. The finally block then attaches the device identifier and queues
 * the trace if a tracer is set.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import java.util.Date
import kotlinx.coroutines.runBlocking

class TraceFlushTask(
    private val trace: Trace,
    private val tracingExecutor: TraceSender,
) {

    fun run() {
        var modifiedTrace = trace
        try {
            if (tracingExecutor.analyticsSink != null) {
                // The finally block still runs after this return, so syncing and INIT traces are
                // queued with their original timestamp.
                if (SyncState.isSyncing || trace.event == TraceEvent.INIT) return
                val offset = tracingExecutor.analyticsSink?.let {
                    // Blocks the calling thread until the sink returns its offset. A null sink
                    // gives 0.
                    kotlinx.coroutines.runBlocking { it.getTimeOffset() }
                } ?: 0L
                if (offset > 0) {
                    // Any positive offset sets the timestamp to the current time plus
                    // SyncState.lastSyncTime.
                    modifiedTrace = trace.copy(timestamp = Date(System.currentTimeMillis() + SyncState.lastSyncTime))
                }
            }
        } catch (e: Exception) {
        }
        finally {
            // Runs on every path, so each trace gets the device identifier and is queued whenever a
            // tracer is set.
            val flushedTrace = modifiedTrace.copy(deviceIdentifier = tracingExecutor.traceKey)
            if (tracingExecutor.tracer != null) {
                TraceDispatcher.traceQueue.add(flushedTrace)
            }
        }
    }
}
