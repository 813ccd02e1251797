/*
 * Holds the background check screen's consent and decline buttons, and the consent button's frame,
 * as typed fields under one RelativeLayout root.
 */
package io.talbevo.sdk

import android.widget.Button
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** View binding of the background check screen (uq_bg_check_background_check_activity.xml). */
class BackgroundCheckBinding(
    private val rootView: RelativeLayout,
    val btnConsent: Button,
    val btnDecline: Button,
    val frameBtnConsent: RelativeLayout
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
