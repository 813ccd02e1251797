/*
 * Delivers each trace along two paths. Enqueueing hands the trace straight to the host Tracer on
 * one single-thread executor, and also queues it for a consumer thread that sends non-INIT traces
 * to the backend, handling at most one per second. The queue and both executors live in the
 * companion object, so every instance shares them.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.Tracer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.runBlocking

internal class TraceDispatcher2(val tracer: Tracer) {

    companion object {
        /**
         * The queue is unbounded and shared across instances; take() blocks the consumer until a
         * trace arrives.
         */
        internal val traceQueue = LinkedBlockingQueue<Trace>()
        private val consumerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val dispatchExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        private fun dispatchTrace(
            dispatcher: TraceDispatcher2,
            trace: Trace,
        ) {
            dispatcher.tracer.trace(trace)
        }

        private fun consumeTraces(dispatcher: TraceDispatcher2) {
            try {
                while (true) {
                    val trace = traceQueue.take()
                    val startTime = System.currentTimeMillis()
                    // INIT traces are not sent to the backend from the queue
                    if (trace.event != TraceEvent.INIT) {
                        // runBlocking holds the consumer until the send finishes, so sends never
                        // overlap and the measured time includes the send.
                        runBlocking { SendTraceCoroutine(trace, dispatcher).sendTrace() }
                    }
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // Handle at most one queued trace per second
                    val remainingTime = 1000 - elapsedTime
                    // If a send takes 300 ms, the consumer sleeps 700 ms; if it takes over 1000
                    // ms, there is no sleep.
                    if (remainingTime > 0) {
                        Thread.sleep(remainingTime)
                    }
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag and leaves the loop, so no further queued traces are
                // sent.
                Thread.currentThread().interrupt()
            }
        }
    }

    init {
        startWorker()
    }

    fun enqueue(trace: Trace) {
        // add() never blocks on this unbounded queue, so enqueue returns at once.
        traceQueue.add(trace)

        // The host tracer gets the trace here right away; the rate-limited queue consumer sends it
        // to the backend.
        dispatchExecutor.submit {
            dispatchTrace(this, trace)
        }
    }

    private fun startWorker() {
        consumerExecutor.submit { consumeTraces(this) }
    }
}
