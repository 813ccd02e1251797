/*
 * Does the same failed-read handling for the dza NFCActivity, reading the session id through its
 * getPrefs. It resets the progress icons and views, passes the error to ErrorHandler, and for an
 * ApiException sends a failure trace. For the two validation messages, it finishes the activity as
 * an invalid-document read.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.dza.id.view.NFCActivity

class NfcReadErrorCoroutineDza(private val activity: NFCActivity, private val e: Exception) {
    fun execute() {
        for (imageView in activity.progressBars) {
            imageView.setImageResource(R.drawable.uq_core_progress_gray)
        }
        // If binding is null these calls do nothing, and ErrorHandler still runs.
        activity.binding?.progressView?.setVisibility(View.GONE)
        activity.binding?.successView?.setVisibility(View.GONE)
        activity.binding?.errorView?.setVisibility(View.GONE)
        ErrorHandler(activity.applicationContext).handleError(activity, e, true)
        // Non-API exceptions stop after ErrorHandler without a trace.
        if (e is ApiException) {
            // The session id falls back to an empty string. Both validation messages share the
            // READ_DOCUMENT_VALIDATION_FAILED code and all others map to UNEXPECTED_ERROR. A blank
            // errorReason becomes null.
            val trace = Trace(
                PreferenceStore.getString(activity.getPrefs(), "key_session_id") ?: "",
                activity.getTraceCategory(),
                TraceEvent.COMPLETE,
                TraceStatus.FAILURE,
                TracePage.READ,
                if (e.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE") TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED else if (e.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED else TraceStatusCode.UNEXPECTED_ERROR,
                if (!e.errorReason.isBlank()) e.errorReason else null,
                activity.document.documentType
            )
            TraceSender.getInstance().sendTrace(trace)
            // Any other message leaves the activity running after the error has been handled.
            if (e.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE" || e.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
            }
        }
    }
}
