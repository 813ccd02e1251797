/*
 * Handles a failed document read on the NFC screen. It turns the progress indicators gray, hides
 * the status views and passes the error to ErrorHandler. For an ApiException it also sends a
 * failure trace. When the API error says the signature or the validation failed, it finishes the
 * activity with an invalid-document result.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.gha.id.view.NFCActivity

internal class ReadErrorHandler(private val activity: NFCActivity, private val error: Exception) {

    fun handleReadError() {
        // Every progress indicator goes back to the gray image, so no step still looks completed
        // after the failure.
        activity.progressBars.forEach {
            it.setImageResource(R.drawable.uq_core_progress_gray)
        }
        // Hiding all three views before ErrorHandler runs leaves none of progress, success or
        // error on screen.
        activity.binding?.progressView?.visibility = View.GONE
        activity.binding?.successView?.visibility = View.GONE
        activity.binding?.errorView?.visibility = View.GONE
        ErrorHandler(activity.applicationContext).handleError(activity, error, true)
        // Other exception types stop after ErrorHandler, with no trace and no finish.
        if (error is ApiException) {
            // Both READ_DOCUMENT_INVALID_SIGNATURE and READ_DOCUMENT_VALIDATION_FAILED map to the
            // validation-failed status code, and any other message is sent as UNEXPECTED_ERROR. A
            // blank reason is sent as null, and a missing session ID is sent as an empty string.
            TracingExecutorProvider.getTracingExecutor().sendTrace(
                Trace(sessionId = PreferenceStore.getString(activity.sharedPrefs, "key_session_id") ?: "",
                    category = activity.traceCategory,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.FAILURE,
                    page = TracePage.READ,
                    statusCode =when (error.errorMessage) {
                        "READ_DOCUMENT_INVALID_SIGNATURE" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                        "READ_DOCUMENT_VALIDATION_FAILED" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                        else -> TraceStatusCode.UNEXPECTED_ERROR
                    },
                    statusMessage = error.errorReason.ifBlank { null },
                    documentType = activity.document.documentType
                )
            )
            // Only these two messages close the screen; for other API errors the activity stays
            // open after ErrorHandler has run.
            if (error.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE" || error.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED")
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)

        }
    }

}
