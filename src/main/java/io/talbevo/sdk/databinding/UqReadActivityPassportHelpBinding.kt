/*
 * Binds the passport help layout's root, toolbar and view pager; inflate checks that both children
 * exist before it builds the binding.
 */
package io.talbevo.sdk.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.R
import io.talbevo.sdk.ToolbarBinding

/** View binding of the passport reader's help pages (uq_read_activity_passport_help.xml). */
class UqReadActivityPassportHelpBinding(
    private val rootView: LinearLayout,
    val toolbar: ToolbarBinding,
    val viewPager: ViewPager
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates the layout with no parent; a missing view throws with the id's resource name. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UqReadActivityPassportHelpBinding {
            // Inflated with a null parent and not attached, so the root gets no layout params from
            // a container.
            val root = inflater.inflate(R.layout.uq_read_activity_passport_help, null, false) as LinearLayout
            // id follows the view being looked up, so the exception below names the first missing
            // one: the toolbar, or the view pager once the toolbar is found.
            var id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<android.view.View>(root, id)
            if (toolbar != null) {
                id = R.id.viewPager
                val viewPager = ViewBindings.findChildViewById<ViewPager>(root, id)
                if (viewPager != null) {
                    // The toolbar is found as a plain view and then bound through ToolbarBinding.
                    return UqReadActivityPassportHelpBinding(root, ToolbarBinding.bind(toolbar), viewPager)
                }
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }
    }
}
