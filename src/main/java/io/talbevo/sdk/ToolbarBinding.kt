package io.talbevo.sdk

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * View binding of the toolbar layout (toolbar.xml): the back button (id btnBack) and the text
 * button on the right (id btnRight). Screens read the right button as btnRight, rightButton or
 * skipButton, all the same view.
 */
class ToolbarBinding(
    private val rootView: View,
    val backButton: ImageButton,
    val btnRight: TextView
) : ViewBinding {

    val btnBack: ImageButton get() = backButton
    val rightButton: TextView get() = btnRight
    val skipButton: TextView get() = btnRight

    override fun getRoot(): View = rootView

    companion object {
        /** Binds an inflated toolbar; a missing view throws with the id's resource name. */
        @JvmStatic
        fun bind(rootView: View): ToolbarBinding {
            var id = R.id.btnBack
            val backButton = ViewBindings.findChildViewById<ImageButton>(rootView, id)
            if (backButton != null) {
                id = R.id.btnRight
                val btnRight = ViewBindings.findChildViewById<TextView>(rootView, id)
                if (btnRight != null) {
                    return ToolbarBinding(rootView, backButton, btnRight)
                }
            }
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
