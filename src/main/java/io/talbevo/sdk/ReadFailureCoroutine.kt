/*
 * Handles a failed read on the NFC screen. execute resets the reading progress, hides the three
 * content views and passes the exception to ErrorHandler. For an ApiException it also sends a
 * COMPLETE/FAILURE trace for the read page. Only an errorMessage of
 * READ_DOCUMENT_VALIDATION_FAILED closes the activity, with READING_INVALID_DOCUMENT; every other
 * error leaves it open.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.nld.dl.view.NFCActivity

internal class ReadFailureCoroutine(
    private val activity: NFCActivity,
    private val exception: Exception
) {
    fun execute() {
        activity.readingProgress = 0
        activity.binding?.progressBar?.progress = 0
        activity.binding?.primaryView?.visibility = View.GONE
        activity.binding?.secondaryView?.visibility = View.GONE
        activity.binding?.tertiaryView?.visibility = View.GONE

        ErrorHandler(activity.applicationContext).handleError(activity, exception, true)

        if (exception is ApiException) {

            // The session id falls back to an empty string when none is stored, and a blank
            // errorReason is sent as null. Any errorMessage other than the validation one maps to
            // UNEXPECTED_ERROR.
            Trace(
                PreferenceStore.getString(
                    activity.sharedPrefs,
                    "key_session_id"
                ) ?: "",
                activity.traceCategory,
                TraceEvent.COMPLETE,
                TraceStatus.FAILURE,
                TracePage.READ,
                if (exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED else TraceStatusCode.UNEXPECTED_ERROR,
                if (exception.errorReason.isNotBlank()) exception.errorReason else null,
                activity.document.documentType
            ).apply {
                TraceSender.getInstance().sendTrace(this)
            }
            if (exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                activity.finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
            }
        }
    }
}
