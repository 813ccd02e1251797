package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Trace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class TraceSender(val settings: TraceSettings?) {

    var dispatcher: TraceDispatcher? = null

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
    }

}
