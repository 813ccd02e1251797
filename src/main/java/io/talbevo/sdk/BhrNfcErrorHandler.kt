/*
 * Handles a failed NFC read on the Bhr NFCActivity. It greys out the progress bars, hides the
 * progress, success and error views, and passes the error to ErrorHandler. For an ApiException it
 * also sends a FAILURE trace for the READ page. On a validation failure it then finishes the
 * activity as an invalid document. Create it with the activity and the error, then call handle on
 * the UI thread, because the method changes views.
 */
package io.talbevo.sdk

import android.view.View

import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.bhr.id.view.NFCActivity

internal class BhrNfcErrorHandler (
    private val activity: NFCActivity,
    private val error: Exception
    ){

    fun handle(){
        // Every progress image is set back to gray, so no step still looks reached after the
        // failure.
        activity.progressBars.forEach { it.setImageResource(R.drawable.uq_core_progress_gray) }
        activity.binding?.progressView?.visibility = View.GONE
        activity.binding?.successView?.visibility = View.GONE
        activity.binding?.errorView?.visibility = View.GONE

        // ErrorHandler runs for every error, API or not, before any trace is built.
        ErrorHandler(activity.applicationContext).handleError(activity, error, true)
        if(error is ApiException){
            // A missing session id becomes an empty string. A blank errorReason becomes a null
            // statusMessage. Any errorMessage other than READ_DOCUMENT_VALIDATION_FAILED is
            // reported as UNEXPECTED_ERROR.
            val trace = Trace(
                sessionId = PreferenceStore.getString(activity.appSharedPreferences, "key_session_id").orEmpty(),
                category = activity.getTraceCategory(),
                event = TraceEvent.COMPLETE,
                status = TraceStatus.FAILURE,
                page = TracePage.READ,
                statusCode =
                    when (error.errorMessage) {
                        "READ_DOCUMENT_VALIDATION_FAILED" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                        else -> TraceStatusCode.UNEXPECTED_ERROR
                    },
                statusMessage = error.errorReason.ifBlank { null },
                documentType = activity.document.documentType
            )
            TraceSender.getInstance().sendTrace(trace)

            // The activity is finished only for READ_DOCUMENT_VALIDATION_FAILED, and only after
            // the trace is sent. For other errors the activity stays open with whatever
            // ErrorHandler did.
            if(error.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED")
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
        }
    }
}
