/*
 * Reads an NFC chip for an NFCActivity and routes the outcome to that activity. read() sends a
 * START trace, reads the chip using the activity's document number and dates while reporting
 * progress through the given scope, and hands the data to the activity. On failure it hides the
 * progress view and branches. Chip validation failures finish with an error, and BAC
 * authentication failures either finish or show a data mismatch. Other errors send traces and an
 * error log and briefly show a temporary view. About 2.5 seconds after that view is shown, a
 * helper hides it and may resume the activity's timeout timer.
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
import io.talbevo.sdk.reader.sen.id.view.NFCActivity

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class SenNfcReadCoroutine(private val activity: NFCActivity, private val tag: Tag) {

    suspend fun read(scope: CoroutineScope) {
        try {
            // trace read emit
            TracingExecutorProvider.getTracingExecutor().sendTrace(
                Trace(
                    sessionId = PreferenceStore.getString(activity.getAppPreferences(), "key_session_id").orEmpty(),
                    category = activity.traceCategory,
                    event = TraceEvent.START,
                    status = TraceStatus.SUCCESS,
                    page = TracePage.READ,
                    documentType = activity.document.documentType
                )
            )

            val data = TalbevoChipReader.read(
                tag,
                activity.documentNumber, activity.dateOfBirth, activity.dateOfExpiry,
                SenNfcProgressListener(scope, activity)
            )


            // readChipData receives a lambda that returns the data, not the data itself.
            activity.readChipData { data }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it propagates instead of being handled as a read
            // error.
            throw e
        } catch (e: Exception) {
            // View changes go through runOnUiThread because this coroutine is not guaranteed to
            // run on the main thread.
            activity.runOnUiThread {
                hideProgressView(activity)
            }

            if (e is ChipValidationFailedException) {
                TracingExecutorProvider.getTracingExecutor().sendTrace(
                    Trace(
                        sessionId = PreferenceStore.getString(activity.getAppPreferences(), "key_session_id").orEmpty(),
                        category = activity.traceCategory,
                        event = TraceEvent.COMPLETE,
                        status = TraceStatus.FAILURE,
                        page = TracePage.READ,
                        statusCode = TraceStatusCode.READ_CHIP_VALIDATION_FAILED,
                        documentType = activity.document.documentType
                    )
                )
                activity.finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            } else {
                // The disconnect check is done once. It adds a disconnect trace here, and further
                // down it suppresses the unexpected-error trace and the error log.
                val isTagDisconnected = ErrorClassifier.isDisconnected(e)
                if (isTagDisconnected) {
                    TracingExecutorProvider.getTracingExecutor().sendTrace(
                        Trace(
                            sessionId = PreferenceStore.getString(activity.getAppPreferences(), "key_session_id").orEmpty(),
                            category = activity.traceCategory,
                            event = TraceEvent.COMPLETE,
                            status = TraceStatus.FAILURE,
                            page = TracePage.READ,
                            statusCode = TraceStatusCode.READ_DOCUMENT_DISCONNECTED,
                            documentType = activity.document.documentType
                        )
                    )
                }

                if (e is BACAuthenticationException) {
                    // While isReading is true, the activity finishes with result code 1, and
                    // otherwise the data mismatch screen is shown.
                    if (activity.isReading) {
                        activity.setResult(1, Intent())
                        activity.finish()
                    } else {
                        activity.showDataMismatch()
                    }
                } else {
                    if (!isTagDisconnected) {
                        TracingExecutorProvider.getTracingExecutor().sendTrace(
                            Trace(
                                sessionId = PreferenceStore.getString(activity.getAppPreferences(), "key_session_id").orEmpty(),
                                category = activity.traceCategory,
                                event = TraceEvent.COMPLETE,
                                status = TraceStatus.FAILURE,
                                page = TracePage.READ,
                                statusCode = TraceStatusCode.UNEXPECTED_ERROR,
                                statusMessage = e.message,
                                documentType = activity.document.documentType
                            )
                        )
                        activity.appConfig.sendErrorLog(
                            activity.token,
                            stacktrace = Log.getStackTraceString(e),
                            message = "ID reader: error while fetching nfc data"
                        )
                    }
                    // The temporary view is shown for every error that is neither a validation nor
                    // a BAC failure, whether or not the tag disconnected.
                    activity.runOnUiThread {
                        showTemporarily(activity)
                    }
                }
            }
        }
    }

    companion object {
        fun hideProgressView(activity: NFCActivity) {
            activity.binding?.progressView?.visibility = View.GONE
        }

        fun showTemporarily(activity: NFCActivity) {
            activity.binding?.temporaryView?.visibility = View.VISIBLE
            // The task is posted to the main looper, so completeIfHidden runs on the UI thread
            // after 2500 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                completeIfHidden(activity)
            }, 2500)
        }

        fun completeIfHidden(activity: NFCActivity) {
            activity.binding?.temporaryView?.visibility = View.GONE
            // The timer resumes only when both the progress and error views are GONE. With a null
            // binding both comparisons are false, so nothing resumes.
            if (activity.binding?.progressView?.visibility == View.GONE
                && activity.binding?.errorView?.visibility  == View.GONE) {
                activity.timeoutTimer?.resume()
            }
        }
    }
}
