/*
 * Reads an ID document chip from a scanned NFC tag for NFCActivity and reports the outcome through
 * traces, an error log and view changes. run sends a START trace, opens a session with the
 * document number, birth date and expiry date, and passes the read data to NFCActivity.readIdData.
 * Any exception other than cancellation goes to handleFailure, which picks one outcome by
 * exception type. The companion helpers change the activity's views and, after a general failure,
 * resume its timeout task once the screen is idle.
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
import io.talbevo.sdk.reader.bhr.id.view.NFCActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class NfcReadCoroutine(
    private val activity: NFCActivity,
    private val tag: Tag
)   {

    /**
     * The scope is only passed on to the progress listener.
     */
    suspend fun run(scope: CoroutineScope) {
        try {
            // Falls back to an empty string when no session id is stored; each failure branch
            // repeats the same lookup.
            val sessionId = PreferenceStore.getString(activity.appSharedPreferences, "key_session_id") ?: ""
            val documentType = activity.document.documentType
            val readingStarted = Trace(
                sessionId = sessionId,
                category = activity.traceCategory,
                event = TraceEvent.START,
                status = TraceStatus.SUCCESS,
                page = TracePage.READ,
                documentType = documentType,
            )
            TraceSender.getInstance().sendTrace(readingStarted)
            // This is a positional array, so createSession gets the document number, birth date
            // and expiry date at indexes 0, 1 and 2, and order matters.
            val chipData = arrayOf(activity.documentNumber, activity.dateOfBirth, activity.dateOfExpiry)
            val idData = NfcSessionFactory.createSession(
                tag,
                chipData,
                BhrNfcProgressListener(scope, activity),
            )
            NFCActivity.readIdData(activity, idData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    /**
     * Hides the progress view on every failure. A chip validation failure ends the activity with
     * an error. A BAC authentication failure finishes the activity or shows a mismatch dialog.
     * Anything else shows the result view. Disconnection only adds its own trace and skips the
     * unexpected-error trace and log.
     */
    private fun handleFailure(e: Exception) {
        activity.runOnUiThread { hideProcessingView(activity) }
        if (e is ChipValidationFailedException) {
            val sessionId = PreferenceStore.getString(activity.appSharedPreferences, "key_session_id") ?: ""
            val documentType = activity.document.documentType
            val chipValidationFailedEvent = Trace(
                sessionId = sessionId,
                category = activity.traceCategory,
                event = TraceEvent.COMPLETE,
                status = TraceStatus.FAILURE,
                page = TracePage.READ,
                statusCode = TraceStatusCode.READ_CHIP_VALIDATION_FAILED,
                statusMessage = e.message,
                documentType = documentType,
            )
            TraceSender.getInstance().sendTrace(chipValidationFailedEvent)
            activity.finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            // Returns early, since none of the disconnection, BAC or result-view handling below
            // applies.
            return
        }
        val isDisconnected = ErrorClassifier.isDocumentDisconnected(e)
        if (isDisconnected) {
            val sessionId = PreferenceStore.getString(activity.appSharedPreferences, "key_session_id") ?: ""
            val documentType = activity.document.documentType
            val chipDisconnectedEvent = Trace(
                sessionId = sessionId,
                category = activity.traceCategory,
                event = TraceEvent.COMPLETE,
                status = TraceStatus.FAILURE,
                page = TracePage.READ,
                statusCode = TraceStatusCode.READ_DOCUMENT_DISCONNECTED,
                statusMessage = null,
                documentType = documentType,
            )
            TraceSender.getInstance().sendTrace(chipDisconnectedEvent)
        }
        // Checked separately from disconnection, so a disconnected BAC failure sends the
        // disconnect trace and also takes this branch.
        if (e is BACAuthenticationException) {
            // While isReading is set, the activity closes with RESULT_FIRST_USER and an empty
            // Intent; otherwise the user gets a data mismatch dialog.
            if (activity.isReading) {
                activity.setResult(Activity.RESULT_FIRST_USER, Intent())
                activity.finish()
            } else {
                activity.showDataMismatchDialog()
            }
        } else {
            // Disconnections were already traced above, so only other errors get the
            // UNEXPECTED_ERROR trace and a stack-trace log.
            if(!isDisconnected) {
                val sessionId = PreferenceStore.getString(activity.appSharedPreferences, "key_session_id") ?: ""
                val documentType = activity.document.documentType
                val unexpectedErrorEvent = Trace(
                    sessionId = sessionId,
                    category = activity.traceCategory,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.FAILURE,
                    page = TracePage.READ,
                    statusCode = TraceStatusCode.UNEXPECTED_ERROR,
                    statusMessage = e.message,
                    documentType = documentType,
                )
                TraceSender.getInstance().sendTrace(unexpectedErrorEvent)
                val errorLogger = activity.errorLogger
                val token = activity.getToken()
                val stackTraceString = Log.getStackTraceString(e)
                errorLogger.sendErrorLog(
                    token = token,
                    stacktrace = stackTraceString,
                    message = "ID reader: error while fetching nfc data",
                )
            }
            // Reached by every non-BAC failure, whether disconnected or not.
            activity.runOnUiThread {
                showResultAndScheduleReset(activity)
            }
        }
    }

    companion object {

        /**
         * The safe calls make this do nothing when binding or progressView is null.
         */
        private fun hideProcessingView(activity: NFCActivity) {
            activity.binding?.progressView?.visibility = View.GONE
        }

        /**
         * Keeps the result view visible for 2500 ms on the main looper, then calls completeIfIdle.
         */
        private fun showResultAndScheduleReset(activity: NFCActivity) {
            activity.binding?.resultView?.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({ completeIfIdle(activity) }, 2500)
        }

        /**
         * The timeout task resumes only when the progress and success views are both GONE. With a
         * null binding the comparison is false, so nothing resumes.
         */
        private fun completeIfIdle(activity: NFCActivity) {
            activity.binding?.resultView?.visibility = View.GONE
            if (activity.binding?.progressView?.visibility == View.GONE && activity.binding?.successView?.visibility == View.GONE) {
                activity.timeoutTask?.resume()
            }
        }
    }

}
