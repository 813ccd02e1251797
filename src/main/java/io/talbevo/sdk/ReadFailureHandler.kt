/*
 * Resets the NFC reading screen after a failed read and hands the exception to ErrorHandler. For
 * an ApiException it also sends a failure trace. The activity is finished here, with the
 * invalid-document read error, only when that ApiException's message is
 * READ_DOCUMENT_VALIDATION_FAILED; other failures leave it open.
 */
package io.talbevo.sdk

import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.reader.omn.id.view.NFCActivity

internal class ReadFailureHandler(
    private val activity: NFCActivity,
    private val exception: Exception,
) {

    fun handleFailure() {
        with(activity) {
            // Every progress indicator turns grey and the progress, message and help views are
            // hidden; with a null binding, the hiding is skipped.
            progressBars.forEach {
                it.setImageResource(R.drawable.uq_core_progress_gray)
            }
            binding?.progressLayout?.visibility = View.GONE
            binding?.messageLayout?.visibility = View.GONE
            binding?.helpButton?.visibility = View.GONE

            ErrorHandler(applicationContext).handleError(activity, exception, true)

            if (exception is ApiException) {
                // A missing session id becomes an empty string, so the trace is still sent.
                val traceSessionId = sharedPreferences.getString("key_session_id") ?: ""
                val trace = Trace(
                    traceSessionId,
                    getTraceCategory(),
                    TraceEvent.COMPLETE,
                    TraceStatus.FAILURE,
                    TracePage.READ,
                    if (exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                        TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                    } else {
                        TraceStatusCode.UNEXPECTED_ERROR
                    },
                    if (exception.errorReason.isNotBlank()) exception.errorReason else null,
                    document.documentType
                )
                TraceSender.getInstance().sendTrace(trace)

            }
            if (exception is ApiException && exception.errorMessage == "READ_DOCUMENT_VALIDATION_FAILED") {
                finishWithError(ReadErrorType.READING_INVALID_DOCUMENT, null)
            }
        }
    }
}
