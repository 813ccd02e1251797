/*
 * Handles a failed Emirates ID chip read. It greys every progress indicator, hides the scan, done
 * and help views, and passes the exception to ErrorHandler with a message shown. For an
 * ApiException it also sends a failure trace for the read page. When that exception's message
 * names a signature or validation failure, it also finishes the activity with an invalid-document
 * error.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.uae.id.view.EmiratesIdNfcActivity

internal class UaeReadErrorHandler(private val activity: EmiratesIdNfcActivity, private val exception: Exception) {

    fun handle() {
        activity.progressBar.forEach {
            it.setImageResource(R.drawable.uq_core_progress_gray)
        }
        activity.binding?.run {
            scanView.visibility = View.GONE
            doneView.visibility = View.GONE
            helpView.visibility = View.GONE
        }

        ErrorHandler(activity.applicationContext)
            .handleError(activity, exception, isShowMessage = true)

        // Other exception types get no trace and leave the activity open.
        when (exception) {
            is ApiException -> {
                // The session ID falls back to an empty string when none is stored. Both the
                // signature and validation messages map to READ_DOCUMENT_VALIDATION_FAILED, and
                // any other message maps to UNEXPECTED_ERROR. A blank reason is sent as null.
                val trace = Trace(
                    PreferenceStore.getString(activity.sharedPreferences, "key_session_id") ?: "",
                    activity.getTraceCategory(),
                    TraceEvent.COMPLETE,
                    TraceStatus.FAILURE,
                    TracePage.READ,
                    when (exception.errorMessage) {
                        "READ_DOCUMENT_INVALID_SIGNATURE" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                        "READ_DOCUMENT_VALIDATION_FAILED" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                        else -> TraceStatusCode.UNEXPECTED_ERROR
                    },
                    exception.errorReason.ifBlank { null },
                    activity.document.documentType
                )
                TraceSender.getInstance().sendTrace(trace)
                // The trace is sent before this check, so it goes out whether or not the activity
                // finishes.
                if (exception.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE" || exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                    activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
                }
            }
        }
    }
}
