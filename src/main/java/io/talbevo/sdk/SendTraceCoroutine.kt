package io.talbevo.sdk

import android.util.Log
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

internal class SendTraceCoroutine(private val trace: Trace, private val traceQueue: TraceDispatcher2) {
    suspend fun sendTrace() {
        try {
            // The Authorization header takes TraceSender's token, or an empty string when none
            // is set.
            val token = TraceSender.getInstance().token ?: ""
            Log.d(this::class.java.name, "Sending trace to API: $trace")
            // Pattern XX gives the zone offset without a colon, for example +0400, or Z for UTC.
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX", Locale.ENGLISH)
            dateFormat.calendar = GregorianCalendar()
            val eventAnalytics = EventAnalytics(
                trace.category.name,
                trace.event.name,
                trace.status.name,
                trace.page?.name,
                trace.statusCode?.name,
                trace.statusMessage,
                trace.documentType?.name,
                dateFormat.format(trace.timestamp)
            )

            TalbevoSDK.appContainer.networkRequestHolder.networkRequestManager.executeRequest(
                "api/v2/event/analytics", HttpMethod.POST, mapOf(
                    Pair("Authorization", token),
                    Pair("UQ-Session-ID", trace.sessionId),
                ), eventAnalytics, Unit::class.java
            )
        } catch (e: Exception) {
            // Any exception, including a serialization or network failure, puts the same trace
            // back on the queue instead of propagating.
            Log.e(this::class.java.name, e.message, e)
            // Failed traces are queued again so they can be resent later
            TraceDispatcher2.traceQueue.add(trace)
        }
    }
}
