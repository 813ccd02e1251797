/*
 * Shows one shared progress dialog under the tag "dialog". An existing dialog gets the new message
 * and is shown if not yet added. Otherwise a non-cancelable CustomProgressDialog is created, added
 * with a back-stack entry and kept as its static instance.
 */
package io.talbevo.sdk

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.talbevo.sdk.core.view.custom.CustomProgressDialog

object ProgressDialogHelper {

    fun showProgressDialog(fragmentManager: FragmentManager, message: String) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        val instance = fragmentManager.findFragmentByTag("dialog")
        if (instance != null) {
            // The text only changes if the dialog's view already exists.
            instance.view?.findViewById<TextView>(R.id.tvMessage)?.let { it.text = message }
            // The fragment found under this tag must be a DialogFragment, or this cast throws.
            if (!instance.isAdded) (instance as DialogFragment).show(fragmentManager, "dialog")
        } else {
            fragmentTransaction.addToBackStack(null)
            val progressDialog = CustomProgressDialog()
            val bundle = Bundle()
            // The message travels under the "title" argument key.
            bundle.putString("title", message)
            progressDialog.arguments = bundle
            progressDialog.isCancelable = false
            progressDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.uq_loading_dialog_style)
            fragmentTransaction.add(progressDialog, "dialog")
            CustomProgressDialog.instance = progressDialog
        }
        // Commits whatever the chosen branch queued; in the reuse branch nothing was queued.
        fragmentTransaction.commit()
    }

    fun show(fragmentManager: FragmentManager, message: String) = showProgressDialog(fragmentManager, message)

}
