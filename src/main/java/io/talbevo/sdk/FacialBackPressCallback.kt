/*
 * Asks for confirmation before the user leaves facial recognition with back. The callback is
 * enabled from construction, and its dialog cannot be cancelled: yes ends the fragment through
 * finishWithResult with false, and no only closes the dialog.
 */
package io.talbevo.sdk

import android.app.AlertDialog
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FacialBackPressCallback(private val fragment: FacialRecognitionFragment) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val builder = AlertDialog.Builder(fragment.requireActivity())
            .setMessage(R.string.uq_error_quit_message)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_yes) { _, _ -> onQuitConfirmed() }
            .setNegativeButton(R.string.uq_no) { dialog, _ -> dialog.dismiss() }
            .create()
        // The dialog window is set not to take input focus before it is shown.
        builder.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        builder.show()
    }

    private fun onQuitConfirmed() {
        FacialRecognitionFragment.finishWithResult(fragment, false)
    }

}
