/*
 * Reacts to a passport NFC read failure. It greys the activity's progress bars, hides its hint,
 * detail and help views, and hands the exception to the shared ErrorHandler. For API errors it
 * also sends a failure trace. Two signature or validation messages additionally end the activity
 * with an invalid-document result.
 */
package io.talbevo.sdk

import androidx.core.view.isGone
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.passport.view.NFCActivity

class PassportNfcErrorHandler(
    private val activity: NFCActivity,
    private val exception: Exception
) {
    fun handle() {
        val code = NFCActivity.defaultCode
        for (progress in activity.progressBars) {
            progress.setImageResource(R.drawable.uq_core_progress_gray)
        }
        activity.binding?.hintView?.isGone = true
        activity.binding?.detailView?.isGone = true
        activity.binding?.helpView?.isGone = true
        // This runs before any tracing, so exceptions that are not ApiException get only this UI
        // handling.
        ErrorHandler(activity.applicationContext)
            .handleError(activity, exception, true)
        if (exception is ApiException) {
            // A missing session id is sent as an empty string, and a blank error reason as null.
            val trace = Trace(
                activity.getAppSharedPreferences().getValue("key_session_id") ?: "", activity.traceCategory,
                TraceEvent.COMPLETE,
                TraceStatus.FAILURE,
                TracePage.READ,
                when (exception.errorMessage) {
                    "READ_DOCUMENT_INVALID_SIGNATURE", "READ_DOCUMENT_VALIDATION_FAILED" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                    else -> TraceStatusCode.UNEXPECTED_ERROR
                },
                exception.errorReason.ifBlank { null },
                activity.document.documentType
            )
            val traceModule = TraceSender
            traceModule.getInstance().sendTrace(trace)
            // Only these two messages finish the activity; other API errors leave it open after
            // the trace is sent.
            if (exception.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE" ||
                exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
            }
        }
    }
}
