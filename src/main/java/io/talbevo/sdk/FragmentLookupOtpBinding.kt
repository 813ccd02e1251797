/*
 * Binds the OTP page's views from an inflated layout. bind looks up each child by id in a fixed
 * order. Once every lookup succeeds, it wraps the toolbar in its own binding and builds the
 * holder. getRoot then returns the root as a LinearLayout.
 */
package io.talbevo.sdk

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of uq_lookup_fragment_otp: the OTP input in its layout, the submit and resend
 * buttons, the countdown text, the title and subtitle, and the toolbar.
 */
class FragmentLookupOtpBinding(
    private val rootView: LinearLayout,
    val btnSubmit: Button,
    val otp: EditText,
    val otpLayout: TextInputLayout,
    val resendButton: Button,
    val subtitle: TextView,
    val timerText: TextView,
    val title: TextView,
    val toolbar: ToolbarBinding
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Binds an inflated uq_lookup_fragment_otp; a missing view throws with the id's name. */
        @JvmStatic
        fun bind(view: View): FragmentLookupOtpBinding {
            // id is overwritten before each lookup, so when a lookup returns null the chain stops
            // and id still names the missing view. For example, if otpLayout is absent, id is
            // R.id.otpLayout when the error is thrown.
            var id = R.id.btnSubmit
            val btnSubmit = ViewBindings.findChildViewById<Button>(view, id)
            if (btnSubmit != null) {
                id = R.id.otp
                val otp = ViewBindings.findChildViewById<EditText>(view, id)
                if (otp != null) {
                    id = R.id.otpLayout
                    val otpLayout = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                    if (otpLayout != null) {
                        id = R.id.resendButton
                        val resendButton = ViewBindings.findChildViewById<Button>(view, id)
                        if (resendButton != null) {
                            id = R.id.subtitle
                            val subtitle = ViewBindings.findChildViewById<TextView>(view, id)
                            if (subtitle != null) {
                                id = R.id.timerText
                                val timerText = ViewBindings.findChildViewById<TextView>(view, id)
                                if (timerText != null) {
                                    id = R.id.title
                                    val title = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (title != null) {
                                        id = R.id.toolbar
                                        // The toolbar is looked up as a plain View, and
                                        // ToolbarBinding.bind turns it into the nested toolbar
                                        // binding.
                                        val toolbar = ViewBindings.findChildViewById<View>(view, id)
                                        if (toolbar != null) {
                                            // The root is cast to LinearLayout, so a root of
                                            // another type throws ClassCastException instead of
                                            // the missing-view error.
                                            return FragmentLookupOtpBinding(
                                                view as LinearLayout, btnSubmit, otp, otpLayout, resendButton,
                                                subtitle, timerText, title, ToolbarBinding.bind(toolbar)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; the message carries the resource name
            // of that id.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
