/*
 * Moves traces from a process-wide queue to a dispatch service on a single background thread. The
 * queue, the last-dispatch map and the worker are shared by all instances. Constructing a
 * dispatcher cancels the previous loop and starts a new one that sends to the new instance's
 * service. Traces queued while no loop runs stay in the queue until a loop takes them.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceStatusCode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue

class TraceDispatcher internal constructor(private val dispatchService: TraceDispatchService) {

    companion object {
        @JvmField
        val traceQueue = LinkedBlockingQueue<Trace>()

        @JvmField
        val lastDispatchTimes = ConcurrentHashMap<TraceStatusCode, Long>()

        @JvmField
        val worker: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * The running loop; a new dispatcher interrupts it, so the newest dispatcher's loop (and
         * tracer) takes over the queue.
         */
        private var dispatchLoopTask: Future<*>? = null

        /**
         * A rate-limited trace whose status code was recorded less than 5000 ms ago is dropped,
         * not re-queued. For example, if code X was recorded at 1000 ms, a trace checked at clock
         * 4000 is dropped (3000 < 5000), while one checked at 7000 is sent. A trace with a null
         * status code is never limited.
         */
        private fun dispatchLoop(dispatcher: TraceDispatcher) {
            try {
                while (true) {
                    val trace = traceQueue.take() // Blocks if empty
                    if (trace.needsRateLimiting()) {
                        val statusCode = trace.statusCode
                        if (statusCode != null) {
                            val lastDispatchTime = lastDispatchTimes[statusCode] ?: 0L
                            val timeSinceLastTrace = System.currentTimeMillis() - lastDispatchTime
                            // Enforce minimum 5 seconds between traces with same status code
                            if (timeSinceLastTrace < 5000) {
                                continue
                            }
                        }
                    }
                    // Every sent trace that has a status code records its own timestamp, even if
                    // it was not rate-limited. That record then holds off later rate-limited
                    // traces with the same code.
                    dispatcher.dispatchService.enqueue(trace)
                    val statusCode = trace.statusCode
                    if (statusCode != null) {
                        lastDispatchTimes[statusCode] = trace.timestamp.time
                    }
                }
            } catch (e: InterruptedException) {
                // cancel(true) interrupts the blocking take(), which ends the loop, and the
                // interrupt flag is restored here.
                Thread.currentThread().interrupt()
            }
        }
    }

    private fun startDispatchWorker() {
        // The worker has only one thread, so the old loop must be cancelled. Otherwise the new
        // task would wait forever behind the old loop's blocking take().
        dispatchLoopTask?.cancel(true)
        dispatchLoopTask = worker.submit {
            dispatchLoop(this)
        }
    }

    init {
        startDispatchWorker()
    }
}
