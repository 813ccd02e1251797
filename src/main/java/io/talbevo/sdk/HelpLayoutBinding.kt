package io.talbevo.sdk

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import pl.droidsonroids.gif.GifImageView

/**
 * View binding of the help layout (help_layout.xml) that the scanner's help page and the NFC
 * readers show: title, description, animation, help link and continue button. Screens read the
 * same views under several names: title/titleView/titleText, description/descriptionView/
 * descriptionText and animation/animationView/image.
 */
class HelpLayoutBinding(
    private val rootView: View,
    val animation: GifImageView,
    val continueButton: Button,
    val description: TextView,
    val helpLink: TextView,
    val title: TextView
) : ViewBinding {

    val animationView: GifImageView get() = animation
    val image: GifImageView get() = animation
    val titleView: TextView get() = title
    val titleText: TextView get() = title
    val descriptionView: TextView get() = description
    val descriptionText: TextView get() = description

    override fun getRoot(): View = rootView

    companion object {
        /** Binds an inflated help layout; a missing view throws with the id's resource name. */
        @JvmStatic
        fun bind(rootView: View): HelpLayoutBinding {
            var id = R.id.animation
            val animation = ViewBindings.findChildViewById<GifImageView>(rootView, id)
            if (animation != null) {
                id = R.id.btnContinue
                val continueButton = ViewBindings.findChildViewById<Button>(rootView, id)
                if (continueButton != null) {
                    id = R.id.description
                    val description = ViewBindings.findChildViewById<TextView>(rootView, id)
                    if (description != null) {
                        id = R.id.helpLink
                        val helpLink = ViewBindings.findChildViewById<TextView>(rootView, id)
                        if (helpLink != null) {
                            id = R.id.title
                            val title = ViewBindings.findChildViewById<TextView>(rootView, id)
                            if (title != null) {
                                return HelpLayoutBinding(rootView, animation, continueButton, description, helpLink, title)
                            }
                        }
                    }
                }
            }
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
