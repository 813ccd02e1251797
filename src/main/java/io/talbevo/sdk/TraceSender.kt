package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.Tracer
import io.talbevo.sdk.core.utils.TimeOffsetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class TraceSender(val settings: TraceSettings?) {

    /**
     * The form TalbevoSDK builds (as TracingExecutor): the sender with the host tracer and its
     * dispatcher attached, as TracingExecutorInitializer does.
     */
    constructor(settings: TraceSettings?, tracer: Tracer) : this(settings) {
        this.tracer = tracer
        dispatcher = TraceDispatcher(TracingDispatcherImpl(tracer))
    }

    var dispatcher: TraceDispatcher? = null

    /**
     * Traces are queued for dispatch only while a tracer is set.
     */
    var tracer: Tracer? = null

    /**
     * Authorization sent with each trace to the backend.
     */
    var token: String? = null

    /**
     * Device identifier stamped on each trace when it is flushed.
     */
    var traceKey: String? = null

    /**
     * Server clock offset source; only a sender with a network manager has one.
     */
    val analyticsSink: TimeOffsetManager? = settings?.let { TimeOffsetManager(it) }

    var clientId: String? = null

    var sessionId: String = ""

    private val scope = CoroutineScope(Dispatchers.IO + Job())

    fun sendTrace(trace: Trace) {
        // Each trace runs in its own coroutine on the IO pool, so traces may be flushed out of
        // order.
        scope.launch {
            TraceFlushTask(trace, this@TraceSender).run()
        }
    }

    companion object {
        /**
         * Volatile makes a newly set instance visible across threads. The Mutex lets coroutines
         * suspend instead of blocking while they hold the lock.
         */
        @Volatile
        @JvmField
        var instance: TraceSender? = null

        @JvmField
        val instanceLock = Mutex()

        var tracingExecutor: TraceSender
            get() = instance
                ?: throw UninitializedPropertyAccessException("lateinit property tracingExecutor has not been initialized")
            set(value) {
                instance = value
            }

        val isInitialized: Boolean
            get() = instance != null

        /**
         * The shared sender, created on first use (see TracingExecutorProvider).
         */
        @JvmStatic
        fun getInstance(): TraceSender = TracingExecutorProvider.getTracingExecutor()
    }

}
