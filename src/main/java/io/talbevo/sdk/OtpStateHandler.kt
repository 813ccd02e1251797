/*
 * Handles each OperationResult from an OTP lookup screen by its step and works directly on the
 * fragment's dialog, binding and countDownTimer fields. LOADING builds a non-cancelable
 * transparent progress dialog and stores it in fragment.dialog. ERROR dismisses that dialog and
 * hands the error to LookupOTPFragment.showError. DONE dismisses it, hides the resend button
 * behind the timer text and starts a countdown kept on the fragment.
 */
package io.talbevo.sdk

import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.lookup.view.LookupOTPFragment

/**
 * Reacts to OTP state changes of a [LookupOTPFragment]: shows a progress dialog,
 * starts the resend countdown, or dismisses the dialog and reports the error.
 */
class OtpStateHandler(
    val fragment: LookupOTPFragment
) : (OperationResult) -> Unit {

    override fun invoke(result: OperationResult) {
        when (result.step) {
            ResultStatus.LOADING -> {
                val context = fragment.requireContext()
                // Returning here leaves the dialog already on screen in place instead of stacking
                // a second one.
                fragment.dialog?.let { d -> if (d.isShowing) return }

                fragment.dialog = Dialog(context, R.style.uq_dialog_transparent_theme)

                val view = LayoutInflater.from(context)
                    .inflate(R.layout.uq_core_fragment_custom_progress_dialog, null, false)
                val root = view as RelativeLayout
                // Fails with the resource name when the inflated layout has no tvMessage view.
                val tvMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tvMessage)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvMessage)
                    )
                ProgressDialogBinding(root, root, tvMessage)

                root.setBackgroundColor(Color.TRANSPARENT)
                tvMessage.visibility = View.GONE

                fragment.dialog!!.apply {
                    setContentView(root)

                    // Only a later ERROR or DONE result can close this dialog.
                    setCancelable(false)
                    setOnCancelListener(null)

                    show()
                }
            }
            ResultStatus.ERROR -> {
                fragment.dialog?.run { if (isShowing) dismiss() }
                // An ERROR result must carry an error, or the !! throws.
                LookupOTPFragment.showError(fragment, result.error!!)
            }

            ResultStatus.DONE -> {
                fragment.dialog?.let { if (it.isShowing) it.dismiss() }
                // For example, timeoutSeconds 60 gives 60000 ms. Converting to Long before
                // multiplying keeps large values from overflowing Int.
                val timeoutMillis = fragment.timeoutSeconds.toLong() * 1000
                // The fragment's view binding must still exist, or the !! throws.
                with(fragment.binding!!) {
                    resendButton.visibility = View.GONE
                    timerText.visibility = View.VISIBLE
                }
                OtpCountDownTimer(timeoutMillis, fragment)
                    .also { fragment.countDownTimer = it }
                    .start()
            }
        }
    }
}
