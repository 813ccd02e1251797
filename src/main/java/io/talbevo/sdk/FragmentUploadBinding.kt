/*
 * Holds the PDF upload page's views: the buttons to pick a file and to continue, the selected-file
 * row with its close icon and name text, the title and the toolbar binding.
 */
package io.talbevo.sdk

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of the PDF upload page (uq_scan_fragment_upload.xml). */
class FragmentUploadBinding(
    private val rootView: LinearLayout,
    val btnNext: Button,
    val selectFile: Button,
    val selectFileSelected: RelativeLayout,
    val selectFileSelectedClose: ImageView,
    val selectFileSelectedText: TextView,
    val title: TextView,
    val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
