/*
 * Runs one NFC chip read for an NFCActivity. It sends a start trace, builds a reader from the tag,
 * MRZ text and document generation, and passes that reader to the activity. Progress goes to a
 * ScaledProgressLambda that is bound to the caller's scope. A failure is sorted by type into one
 * of four outcomes: a chip-validation error finish, a finished or data-mismatch activity for BAC
 * errors, or a feedback view that hides itself after 2.5 seconds, which for errors other than
 * disconnects also gets a trace and an error log. Cancellation is rethrown, so the coroutine stops
 * in the normal way.
 */
package io.talbevo.sdk

import android.content.Intent
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import io.talbevo.sdk.reader.nld.dl.view.NFCActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class NldNfcReadCoroutine(private val activity: NFCActivity, private val tag: Tag) {

    suspend fun read(scope: CoroutineScope) {
        try {
            val trace = Trace(
                sessionId = activity.sharedPrefs.getString("key_session_id") ?: "",
                category = activity.traceCategory,
                event = TraceEvent.START,
                status = TraceStatus.SUCCESS,
                page = TracePage.READ,
                documentType = activity.document.documentType
            )
            TraceSender.getInstance().sendTrace(trace)

            // The reader sends its read progress to a ScaledProgressLambda, which receives the
            // caller's scope and the activity.
            val documentReader = NfcReaderFactory().createReader(
                tag = tag,
                mrzText = activity.mrzText,
                documentGeneration = activity.generation,
                dataReadListener = ScaledProgressLambda(scope, activity)
            )
            activity.readDocument(activity, documentReader)
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so it must be caught and rethrown before the
            // general handler, or a cancelled read would be handled as a failed one.
            throw e
        } catch (e: Exception) {
            activity.runOnUiThread { hideFeedbackView(activity) }
            // A failed chip validation is terminal. It is traced, and the activity finishes with
            // CHIP_VALIDATION_FAILED.
            if (e is ChipValidationFailedException) {
                val trace = Trace(
                    sessionId = activity.sharedPrefs.getString("key_session_id") ?: "",
                    category = activity.traceCategory,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.FAILURE,
                    page = TracePage.READ,
                    statusCode = TraceStatusCode.READ_CHIP_VALIDATION_FAILED,
                    documentType = activity.document.documentType
                )
                TraceSender.getInstance().sendTrace(trace)

                activity.finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            } else {
                // A disconnect gets its own trace and then still falls through the BAC check
                // below. If it is not a BAC error, it skips the unexpected-error trace and log but
                // still shows the feedback view.
                val isDisconnectException = ErrorClassifier.isDocumentDisconnected(e)
                if (isDisconnectException) {
                    val trace = Trace(
                        sessionId = activity.sharedPrefs.getString("key_session_id") ?: "",
                        category = activity.traceCategory,
                        event = TraceEvent.COMPLETE,
                        status = TraceStatus.FAILURE,
                        page = TracePage.READ,
                        statusCode = TraceStatusCode.READ_DOCUMENT_DISCONNECTED,
                        statusMessage = null,
                        documentType = activity.document.documentType
                    )
                    TraceSender.getInstance().sendTrace(trace)
                }
                if (e is BACAuthenticationException) {
                    // During a read, a BAC failure ends the activity with result code 1 and an
                    // empty Intent. Otherwise notifyDataMismatch runs and the activity stays open.
                    if (activity.isReading) {
                        activity.setResult(1, Intent())
                        activity.finish()
                    } else {
                        activity.notifyDataMismatch()
                    }
                } else {
                    // Only errors that are neither BAC, chip-validation nor disconnect errors
                    // reach this point. Each one is traced with its message and sent to the error
                    // reporter with its stack trace.
                    if (!isDisconnectException) {
                        val trace = Trace(
                            sessionId = activity.sharedPrefs.getString("key_session_id") ?: "",
                            category = activity.traceCategory,
                            event = TraceEvent.COMPLETE,
                            status = TraceStatus.FAILURE,
                            page = TracePage.READ,
                            statusCode = TraceStatusCode.UNEXPECTED_ERROR,
                            statusMessage = e.message,
                            documentType = activity.document.documentType
                        )
                        TraceSender.getInstance().sendTrace(trace)

                        // If the document type is null, the string template prints null in place
                        // of the description.
                        activity.errorReporter.sendErrorLog(
                            token = activity.getToken(),
                            stacktrace = Log.getStackTraceString(e),
                            message = "${activity.document.documentType?.description} reader: error while fetching nfc data"
                        )
                    }
                    activity.runOnUiThread { showFeedbackView(activity) }
                }
            }
        }
    }

    /**
     * Each helper changes views through the activity's binding. When the binding is null, every
     * view change is skipped.
     */
    companion object {

        private fun hideFeedbackView(activity: NFCActivity) {
            activity.binding?.feedbackText?.visibility = View.GONE
        }

        private fun showFeedbackView(activity: NFCActivity) {
            activity.binding?.feedbackView?.visibility = View.VISIBLE
            // After 2500 ms on the main looper, the view is hidden again and the timeout may
            // resume.
            Handler(Looper.getMainLooper()).postDelayed(
                { hideFeedbackAndFinish(activity) },
                2500L
            )
        }

        private fun hideFeedbackAndFinish(activity: NFCActivity) {
            activity.binding?.feedbackView?.visibility = View.GONE
            // resume only when no other feedback is still shown
            if (activity.binding?.feedbackText?.visibility == View.GONE && activity.binding?.feedbackIcon?.visibility == View.GONE) {
                // For example, if feedbackIcon is still VISIBLE when the delay ends, resume is not
                // called.
                activity.timeout?.resume()
            }
        }
    }
}
