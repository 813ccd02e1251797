/*
 * Handles each OperationResult of a background check for its BackgroundCheckActivity. A LOADING
 * step sends a START trace and shows a sending-status progress dialog. DONE sets RESULT_OK and
 * closes the activity. ERROR passes the exception to ErrorHandler, and only when that returns null
 * is the progress dialog dismissed and a COMPLETE failure trace with UNEXPECTED_ERROR sent. The
 * session id for each trace is read fresh from the activity's shared preferences and falls back to
 * an empty string.
 */
package io.talbevo.sdk

import android.app.Activity
import io.talbevo.sdk.background.check.BackgroundCheckActivity
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.view.custom.CustomProgressDialog

internal class BackgroundCheckResultHandler(private val activity: BackgroundCheckActivity): (OperationResult) -> Unit {
    override fun invoke(result: OperationResult) {
        when(result.step) {
            ResultStatus.LOADING -> {
                val sessionId = PreferenceStore.getString(activity.sharedPreferences, "key_session_id") ?: ""
                TraceSender.getInstance().sendTrace(
                    Trace(
                        sessionId = sessionId,
                        category = activity.traceCategory,
                        event = TraceEvent.START,
                        status = TraceStatus.SUCCESS,
                        page = TracePage.BACKGROUND_CHECK
                    )
                )
                // The dialog is shown after the START trace is queued; the DONE branch finishes
                // the activity without dismissing it here.
                ProgressDialogHelper.show(activity.supportFragmentManager, activity.getString(R.string.uq_bg_check_sending_status))
            }
            ResultStatus.DONE -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            ResultStatus.ERROR -> {
                val errorHandler = ErrorHandler(activity.applicationContext)
                // The error is asserted non-null, so an ERROR result must carry its exception or
                // this line throws.
                val exceptionMessage = errorHandler.handleError(activity, result.error!!, true)
                // A non-null message leaves both the progress dialog and the trace untouched in
                // this handler.
                if (exceptionMessage == null) {
                    CustomProgressDialog.dialog?.dismiss()
                    val sessionId = PreferenceStore.getString(activity.sharedPreferences, "key_session_id") ?: ""
                    TraceSender.getInstance().sendTrace(
                        Trace(
                            sessionId = sessionId,
                            category = activity.traceCategory,
                            event = TraceEvent.COMPLETE,
                            status = TraceStatus.FAILURE,
                            page = TracePage.BACKGROUND_CHECK,
                            statusCode = TraceStatusCode.UNEXPECTED_ERROR,
                        )
                    )
                }
            }
        }
    }

}
