/*
 * Returns the shared TraceSender. When none exists, it first builds one synchronously with the
 * no-op tracer, and it throws if one is still missing after that.
 */
package io.talbevo.sdk

import kotlinx.coroutines.runBlocking

abstract class TracingExecutorProvider {
    companion object {
        fun getTracingExecutor(): TraceSender {
            if (TraceSender.instance == null) {
                runBlocking { TracingExecutorInitializer(null, NoOpTracer.instance).run() }
            }
            return TraceSender.instance
                ?: throw UninitializedPropertyAccessException("lateinit property tracingExecutor has not been initialized")
        }
    }
}
