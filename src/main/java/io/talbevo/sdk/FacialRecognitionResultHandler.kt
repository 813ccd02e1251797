/*
 * Handles results of a facial recognition attempt for FacialRecognitionFragment. DONE sets
 * RESULT_OK and finishes the host activity, and other non-ERROR steps are ignored. An ERROR goes
 * first to ErrorHandler; when that returns null, an ApiException is traced as a COMPLETE failure
 * with a code mapped from its message, while other errors fall back to a generic message. A
 * liveness failure or face mismatch counts against the fragment's failedCount and either ends the
 * flow at maxAttempts or shows a retry dialog that resets the session. Any other error handled
 * here shows an alert whose OK button resets the session.
 */
package io.talbevo.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.Window
import android.widget.Button
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.core.view.custom.CustomProgressDialog
import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FacialRecognitionResultHandler(private val fragment: FacialRecognitionFragment): (OperationResult) -> Unit {
    override fun invoke(result: OperationResult) = handleResult(result)
    private fun handleResult(result: OperationResult) {
        when(result.step) {
            ResultStatus.ERROR -> {
                val errorHandler = ErrorHandler(fragment.requireContext())
                val errorMessage = errorHandler.handleError(fragment.requireActivity() as BaseActivity, result.error!!, false)
                if (errorMessage == null) {
                    val message = if (result.error is ApiException) {
                        val apiException = result.error as ApiException
                        // Example: the message FACE_NO_MATCH maps to the FACE_NO_MATCH code, while
                        // any other text maps to UNEXPECTED_ERROR.
                        val code = when (apiException.errorMessage) {
                            "FACE_LIVENESS_FAILED" -> TraceStatusCode.FACE_LIVENESS_FAILED
                            "FACE_NO_MATCH" -> TraceStatusCode.FACE_NO_MATCH
                            else -> TraceStatusCode.UNEXPECTED_ERROR
                        }
                        val sessionId = PreferenceStore.getString(fragment.sharedPreferences, "key_session_id") ?: ""
                        // The raw message goes into the trace only for UNEXPECTED_ERROR; for the
                        // two known codes the code already names the failure, so statusMessage
                        // stays null.
                        val errorMessage = if (TraceStatusCode.UNEXPECTED_ERROR == code) {
                            apiException.errorMessage
                        } else null
                        TraceSender.getInstance().sendTrace(
                            Trace(
                                sessionId = sessionId,
                                category = fragment.traceCategory,
                                event = TraceEvent.COMPLETE,
                                status = TraceStatus.FAILURE,
                                page = TracePage.FACE,
                                statusCode = code,
                                statusMessage = errorMessage
                            )
                        )
                        if (apiException.errorMessage == "FACE_LIVENESS_FAILED"
                            || apiException.errorMessage == "FACE_NO_MATCH") {
                            val handled = true
                            // The count rises before the check, so with maxAttempts 3 the third
                            // failure makes failedCount 3 and finishes instead of offering another
                            // try.
                            fragment.failedCount++
                            // give up once the allowed number of attempts is used
                            if (fragment.facialRecognitionSpecification.maxAttempts <= fragment.failedCount) {
                                FacialRecognitionFragment.finishWithResult(fragment, handled)
                                return
                            }

                            val dialog = Dialog(fragment.requireContext())
                            dialog.setCancelable(false)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(R.layout.uq_face_dialog_face_mismatch)
                            // Each dimension is 90% of the screen, e.g. a width of 1080 px gives
                            // 972 px.
                            val width = (fragment.resources.displayMetrics.widthPixels * 0.9).toInt()
                            val height = (fragment.resources.displayMetrics.heightPixels * 0.9).toInt()
                            dialog.window?.setLayout(width, height)

                            dialog.window?.let { window ->
                                WindowUtils.setDimAmount(0, window)
                            }
                            dialog.show()
                            val button = dialog.findViewById<Button>(R.id.btnTryAgain);
                            button.setOnClickListener {
                                dialog.dismiss()
                                // Resetting only on the button click keeps the session unchanged
                                // while the non-cancelable dialog is showing.
                                fragment.resetSession()
                            }
                            // Dismissing here and returning skips the generic alert and the final
                            // dismiss below.
                            CustomProgressDialog.dialog?.dismiss()
                            return;
                        }
                        // This value of the if-branch is a string resource id chosen for the
                        // ApiException and used as the alert's message.
                        ErrorHandler.getErrorMessageId(result.error as ApiException)
                    } else R.string.uq_error_something_wrong

                    AlertDialog.Builder(fragment.requireActivity())
                        .setMessage(message)
                        .setCancelable(false).setPositiveButton(R.string.uq_ok)
                        { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            fragment.resetSession()
                        }
                        .show()
                }
                // Reached on every ERROR path that did not return early above, including when
                // ErrorHandler returned a message.
                CustomProgressDialog.dialog?.dismiss()
            }
            ResultStatus.DONE -> {
                // activity is null once the fragment is detached, and then the safe calls do
                // nothing.
                fragment.activity?.setResult(Activity.RESULT_OK)
                fragment.activity?.finish()
            }
            else -> {}
        }
    }

}
