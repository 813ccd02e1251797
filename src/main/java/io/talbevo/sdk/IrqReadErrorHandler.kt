/*
 * Handles a failed document read on the NFC screen: it resets the progress indicators and the
 * three step views, then passes the exception to the shared ErrorHandler. Only for an ApiException
 * does it also send a failed-read trace and possibly close the activity. A new handler is built
 * for each failure, holding the activity and the exception, and handleReadError does all the work
 * in that fixed order.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.irq.id.view.NFCActivity

internal class IrqReadErrorHandler(private val activity: NFCActivity, private val exception: Exception) {

    fun handleReadError() {
        // Reset the progress bars
        for (progressBar in activity.progressBars) {
            progressBar.setImageResource(R.drawable.uq_core_progress_gray)
        }

        // Hide the views
        activity.binding?.firstView?.visibility = View.GONE
        activity.binding?.secondView?.visibility = View.GONE
        activity.binding?.thirdView?.visibility = View.GONE

        ErrorHandler(activity.applicationContext).handleError(activity, exception, true)
        if (exception is ApiException) {
            val trace = Trace(
                activity.sharedPreferences.getString("key_session_id") ?: "",
                activity.getTraceCategory(),
                TraceEvent.COMPLETE,
                TraceStatus.FAILURE,
                TracePage.READ,
                when {
                    // The invalid-signature and validation-failed messages both map to the same
                    // validation-failed status code. Any other API error message is reported as
                    // unexpected.
                    exception.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                    exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED" -> TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                    else -> TraceStatusCode.UNEXPECTED_ERROR
                },
                exception.errorReason.takeIf { it.isNotBlank() },
                activity.document.documentType
            )
            TraceSender.getInstance().sendTrace(trace)
            if (exception.errorMessage == "READ_DOCUMENT_INVALID_SIGNATURE" || exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                // Only these two messages end the activity with an invalid-document result. After
                // any other API error, the trace is sent and the activity stays open.
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
            }
        }
    }
}
