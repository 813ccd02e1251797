/*
 * Shows the help page that comes before scanning. It binds the inflated layout's nested help
 * layout and toolbar by hand, then fills the title and description with the document type's
 * description. It picks one of two animations and starts ScannerFlow from the continue button. The
 * toolbar's back button goes through the activity's back handling, which on this destination opens
 * the quit confirmation dialog.
 */
package io.talbevo.sdk.scanner.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.ScannerFlow
import io.talbevo.sdk.R
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.FragmentScannerHelpBinding
import io.talbevo.sdk.ScannerHelpFragmentArgs
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType

internal class ScannerHelpFragment : Fragment() {
    private val navArgs by navArgs<ScannerHelpFragmentArgs>()

    private var binding: FragmentScannerHelpBinding? = null

    /**
     * missingId records the last ID looked up, so the exception names whichever of the layout or
     * toolbar is absent. The layout is checked first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with no parent, so the container argument is not used.
        val view = layoutInflater.inflate(R.layout.uq_scan_fragment_scanner_help, null, false)
        var missingId = R.id.layout
        val layout = ViewBindings.findChildViewById<View>(view, missingId)
        if (layout != null) {
            val helpLayout = HelpLayoutBinding.bind(layout)
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, missingId)
            if (toolbar != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbar)
                binding = FragmentScannerHelpBinding(view as LinearLayout, helpLayout, toolbarBinding)
                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the views once the view is gone. The binding!! calls in onViewCreated rely
        // on onCreateView having set it.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The document is read from the "document" argument that ScannerActivity put into the
        // graph's bundle. The document type's description is a string resource ID that fills the
        // placeholder in the format string.
        binding!!.layout.titleText.text = String.format(
            getString(R.string.uq_scan_help_page_title),
            getString((navArgs.arguments["document"] as Document).documentType?.description ?: 0)
        )

        binding!!.layout.descriptionText.text = String.format(
            getString(R.string.uq_scan_help_page_description),
            getString((navArgs.arguments["document"] as Document).documentType?.description ?: 0)
        )
        binding!!.layout.descriptionText.gravity = Gravity.CENTER_HORIZONTAL

        binding!!.layout.animationView.let {
            // PASSPORT and UAE_VISA get the passport animation. Every other type, including null,
            // gets the ID animation.
            if ((navArgs.arguments["document"] as Document).documentType == DocumentType.PASSPORT ||
                (navArgs.arguments["document"] as Document).documentType == DocumentType.UAE_VISA
            )
                it.setImageResource(R.raw.uq_animation_scan_passport)
            else
                it.setImageResource(R.raw.uq_animation_scan_id)
        }

        binding!!.toolbar.backButton.setOnClickListener { onBackClicked(it) }
        binding!!.layout.continueButton.apply {
            // The continue button is made visible whatever the layout's default is.
            visibility = View.VISIBLE
            setOnClickListener { onHelpClicked(it) }
        }
    }

    private fun onBackClicked(view: View) {
        // Back presses are routed through ScannerActivity.onBackPressed. The help destination is
        // not the camera, so this shows the quit dialog.
        requireActivity().onBackPressed()
    }

    private fun onHelpClicked(view: View) {
        (requireActivity() as ScannerActivity).apply {
            ScannerFlow.start(this)
        }
    }
}
