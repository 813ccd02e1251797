package io.talbevo.sdk

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_lookup_form: the submit button, the container the form's fields are
 * added to, the title and the toolbar.
 */
class FragmentLookupFormBinding(
    private val rootView: LinearLayout,
    val btnSubmit: Button,
    val container: LinearLayout,
    val title: TextView,
    val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
