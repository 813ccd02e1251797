/*
 * Runs as an extension on EnrollmentActivity, using its controllers and enrollment state in a
 * fixed order. All network steps sit inside one try block, so a failure at any step skips the rest
 * and finishes the activity as cancelled.
 */
package io.talbevo.sdk

import android.app.Activity
import android.content.Intent
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.SessionStatus
import io.talbevo.sdk.core.SessionStatusCode
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TraceStatus
import kotlinx.coroutines.CoroutineScope

/**
 * Performs the final enrollment steps and then finishes the activity with the result:
 * 1. place background check if enabled
 * 2. submit lookup if enabled
 * 3. retrieve info
 * 4. conclude and send trace.
 * On failure the activity finishes with an unexpected error status.
 */
suspend fun EnrollmentActivity.runEnrollmentCompletion(
    scope: CoroutineScope,
    putBgCheckJobFinished: Boolean
) {
    try {
        // The flag alone gates this call, and backgroundCheckSpec is then asserted non-null, so a
        // null spec throws and ends up in the catch block.
        if (putBgCheckJobFinished) {
            documentController.putBackgroundCheck(
                enrollment.authorizationToken,
                enrollment.backgroundCheckSpec!!.backgroundCheckType,
                enrollment.backgroundCheckSpec!!.monitoringEnabled
            )
        }

        if (enrollment.lookupSpec != null) {
            var queryString = ""
            val sb = StringBuffer()
            // Adds one documentType parameter per listed document, and a null entry throws. For
            // example, PASSPORT and ID_CARD give "?documentType=PASSPORT&documentType=ID_CARD"
            // once the leading ampersand is dropped.
            for (doc in enrollment.lookupSpec!!.documents) {
                sb.append("&")
                sb.append("documentType=").append(doc!!.name)
            }
            // An empty document list leaves queryString empty, so the lookup is submitted with no
            // query.
            if (sb.isNotEmpty()) {
                queryString = "?" + sb.toString().substring(1)
            }
            uploadController.submitLookup(
                enrollment.authorizationToken,
                enrollment.sessionId,
                queryString
            )
        }

        // The info response body is passed back unchanged as the "data" extra of the result
        // Intent.
        val stats = sessionController.getNetworkManager().executeRequest(
            "api/v2/info", HttpMethod.GET,
            mapOf(
                "Authorization" to enrollment.authorizationToken,
                "Accept" to "*/*"
            ),
            null, String::class.java
        ) as String?

        val intent = Intent()
        intent.putExtra("data", stats)
        setResult(Activity.RESULT_OK, intent)
        finish()
        // The success trace is sent only when every step above has succeeded, and the failure path
        // sends no trace.
        TracingExecutorProvider.getTracingExecutor().sendTrace(
            Trace(
                enrollment.sessionId,
                traceCategory,
                TraceEvent.FINISH,
                TraceStatus.SUCCESS
            )
        )
    } catch (e: Exception) {
        val tag = scope.javaClass.name
        val intent = Intent()
        val status = SessionStatus(
            SessionStatusCode.UNEXPECTED_ERROR,
            currentTask
        )
        status.sessionStatusCode.message = "Error closing session: " + e.message
        intent.putExtra("key_session_status", status)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }
}
