/*
 * Puts the NFC reading screen into an error state when reading fails. It turns every progress
 * indicator gray, hides the progress, success and error views, and passes the exception to
 * ErrorHandler. Only for an ApiException does it also send a failure trace for the read page, and
 * it finishes the activity as an invalid document only when the error message is
 * READ_DOCUMENT_VALIDATION_FAILED.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.sau.id.view.NFCActivity

class NfcReadErrorHandler(private val activity: NFCActivity, private val exception: Exception) {
    fun handle() {
        activity.progressBars.forEach {
            it.setImageResource(R.drawable.uq_core_progress_gray)
        }

        activity.binding?.progressView?.visibility = View.GONE
        activity.binding?.successView?.visibility = View.GONE
        activity.binding?.errorView?.visibility = View.GONE

        ErrorHandler(activity.applicationContext).handleError(
            activity,
            exception,
            true
        )

        if (exception is ApiException) {
            // The status code is READ_DOCUMENT_VALIDATION_FAILED only for that exact message and
            // UNEXPECTED_ERROR otherwise, and a blank error reason is sent as no status message.
            TraceSender.getInstance().sendTrace(
                Trace(
                    sessionId = PreferencesUtils.getString(activity.getPreferences(), "key_session_id") ?: "",
                    category = activity.traceCategory,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.FAILURE,
                    page = TracePage.READ,
                    statusCode = if (exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED else TraceStatusCode.UNEXPECTED_ERROR,
                    statusMessage = if (exception.errorReason.isNotBlank()) exception.errorReason else null,
                    documentType = activity.document.documentType,
                )
            )

            // Other API errors and all non-API exceptions leave the activity open after
            // ErrorHandler has run.
            if (exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
            }
        }
    }
}
