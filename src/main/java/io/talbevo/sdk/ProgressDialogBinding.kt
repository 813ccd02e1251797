package io.talbevo.sdk

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of uq_core_fragment_custom_progress_dialog: the root and the message view. */
class ProgressDialogBinding(
    private val rootView: RelativeLayout,
    val layout: RelativeLayout,
    val tvMessage: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
