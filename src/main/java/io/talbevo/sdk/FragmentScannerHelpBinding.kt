package io.talbevo.sdk

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** View binding of the scanner's help page (uq_scan_fragment_scanner_help.xml). */
class FragmentScannerHelpBinding(
    private val rootView: LinearLayout,
    val layout: HelpLayoutBinding,
    val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
