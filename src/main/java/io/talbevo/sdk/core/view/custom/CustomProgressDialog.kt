package io.talbevo.sdk.core.view.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.talbevo.sdk.ProgressDialogHelper
import io.talbevo.sdk.R

/**
 * A spinner with the message passed under the "title" argument. ProgressDialogHelper creates it and
 * records the one on screen in [instance], which callers dismiss as [dialog] or [currentDialog].
 */
class CustomProgressDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.uq_core_fragment_custom_progress_dialog, container, false)
        view.findViewById<TextView>(R.id.tvMessage).text = arguments?.getString("title")
        return view
    }

    companion object {
        @JvmStatic
        var instance: CustomProgressDialog? = null

        val dialog: CustomProgressDialog?
            get() = instance

        val currentDialog: CustomProgressDialog?
            get() = instance

        fun show(fragmentManager: FragmentManager, message: String) =
            ProgressDialogHelper.showProgressDialog(fragmentManager, message)
    }
}
