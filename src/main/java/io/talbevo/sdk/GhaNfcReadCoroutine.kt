/*
 * Reads an identity document's chip over NFC for an NFCActivity inside a coroutine. It sends a
 * START trace, calls PassportReader with the access data and a progress callback, and hands the
 * result to the activity. Any failure goes to handleReadError. That method picks one outcome: chip
 * validation failure, BAC failure, or another error, and also sends a disconnection trace when the
 * document was lost. The status views, the error log and the activity's timeout timer are shared
 * with NFCActivity, and all view changes are posted to the main thread.
 */
package io.talbevo.sdk

import android.app.Activity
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
import io.talbevo.sdk.reader.gha.id.view.NFCActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class GhaNfcReadCoroutine(private val activity: NFCActivity, private val tag: Tag) {

    suspend fun read(scope: CoroutineScope) {
        try {
            // A missing session id does not block tracing; the fallback is used instead.
            val sessionIdTracing = PreferenceStore.getString(activity.sharedPrefs, "key_session_id") ?: ""
            val category = activity.getTraceCategory()
            TraceSender.getInstance().sendTrace(
                Trace(
                        sessionIdTracing,
                        category,
                        TraceEvent.START,
                        TraceStatus.SUCCESS,
                        TracePage.READ,
                        documentType = activity.document.documentType
                )
            )
            // The access data is passed as document number, date of birth and date of expiry, in
            // that order. Progress updates go through a callback built from the caller's scope and
            // the activity.
            val result = PassportReader.readPassport(
                    tag = tag,
                    nfcParams = arrayOf(activity.documentNumber, activity.dateOfBirth, activity.dateOfExpiry),
                    updateProgress = GhaNfcProgressCallback(scope, activity)
            )
            activity.readChipData(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleReadError(e)
        }
    }

    private fun handleReadError(e: Exception) {
        // Every error path first hides the success view on the UI thread.
        activity.runOnUiThread { hideStatusView(activity) }
        // A chip validation failure is checked first. It returns early, so no disconnection check,
        // BAC handling, error log or error view follows.
        if (e is ChipValidationFailedException) {
            val sessionIdTracing = PreferenceStore.getString(activity.sharedPrefs, "key_session_id") ?: ""
            val category = activity.getTraceCategory()
            TraceSender.getInstance().sendTrace(
                    Trace(
                            sessionIdTracing,
                            category,
                            TraceEvent.COMPLETE,
                            TraceStatus.FAILURE,
                            TracePage.READ,
                            statusCode = TraceStatusCode.READ_CHIP_VALIDATION_FAILED,
                            documentType = activity.document.documentType
                    )
            )
            activity.finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            return
        }
        // Computed once and used twice: to send the disconnection trace, and later to skip the
        // unexpected-error trace and log for the same exception.
        val isDocumentDisconnected = ErrorClassifier.isDocumentDisconnected(e)
        if (isDocumentDisconnected) {
            val sessionIdTracing = PreferenceStore.getString(activity.sharedPrefs, "key_session_id") ?: ""
            val category = activity.getTraceCategory()
            TraceSender.getInstance().sendTrace(
                    Trace(
                            sessionIdTracing,
                            category,
                            TraceEvent.COMPLETE,
                            TraceStatus.FAILURE,
                            TracePage.READ,
                            statusCode = TraceStatusCode.READ_DOCUMENT_DISCONNECTED,
                            statusMessage = null,
                            documentType = activity.document.documentType
                    )
            )
        }
        // A BAC failure sends no unexpected-error trace, writes no error log and shows no error
        // view. The activity result is RESULT_FIRST_USER only while isReading is true; otherwise
        // the user sees a data mismatch dialog.
        if (e is BACAuthenticationException) {
            if (activity.isReading) {
                activity.setResult(Activity.RESULT_FIRST_USER, Intent())
                activity.finish()
            } else {
                activity.showDataMismatchDialog()
            }
        } else {
            // Only errors that are neither BAC failures nor disconnections are traced with their
            // message and sent, with the stack trace, to the error log.
            if (!isDocumentDisconnected) {
                val sessionIdTracing = PreferenceStore.getString(activity.sharedPrefs, "key_session_id") ?: ""
                val category = activity.getTraceCategory()
                TraceSender.getInstance().sendTrace(
                        Trace(
                                sessionIdTracing,
                                category,
                                TraceEvent.COMPLETE,
                                TraceStatus.FAILURE,
                                TracePage.READ,
                                statusCode = TraceStatusCode.UNEXPECTED_ERROR,
                                statusMessage = e.message,
                                documentType = activity.document.documentType
                        )
                )
                activity.dataStore.sendErrorLog(
                        activity.getToken(),
                        Log.getStackTraceString(e),
                        "ID reader: error while fetching nfc data"
                )
            }
            // Disconnections that are not BAC failures still reach this error display; they only
            // skip the trace and log above.
            activity.runOnUiThread {
                showStatusThenHide(activity)
            }
        }
    }


    companion object {

        private fun hideStatusView(activity: NFCActivity) {
            // Null-safe, so a missing binding or view makes this a no-op.
            activity.binding?.successView?.visibility = View.GONE
        }

        /**
         * Shows error status and hides it after a delay, resuming the timer if no error screen is visible
         */
        private fun showStatusThenHide(activity: NFCActivity) {
            activity.binding?.errorView?.visibility = View.VISIBLE
            // Posts to the main looper, so the view is hidden 2500 ms later even if called from
            // another thread.
            Handler(Looper.getMainLooper()).postDelayed({hideStatusAndNotify(activity)}, 2500)
        }

        private fun hideStatusAndNotify(activity: NFCActivity) {
            activity.binding?.errorView?.visibility = View.GONE
            activity.binding?.apply {
                // If the success view became visible again within the delay, both checks do not
                // pass and the timer stays paused.
                if (successView?.visibility == View.GONE && errorView?.visibility == View.GONE) {
                    activity.timeoutTimer?.resume()
                }
            }
        }
    }
}
