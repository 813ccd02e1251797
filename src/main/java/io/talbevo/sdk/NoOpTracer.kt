/*
 * A Tracer that discards every trace. The companion holds one shared instance for callers that
 * need such a tracer.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.Tracer

class NoOpTracer : Tracer {

    override fun trace(trace: Trace) {
        // no-op
    }

    companion object {
        val instance = NoOpTracer()
    }
}
