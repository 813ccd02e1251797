package io.talbevo.sdk

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** View binding of the capture review panel (camera_review.xml, included by the camera page). */
class CameraReviewBinding(
    private val rootView: RelativeLayout,
    val arrowDown: ImageView,
    val arrowUp: ImageView,
    val btnBack: ImageButton,
    val btnContinue: Button,
    val btnRescan: Button,
    val reviewContainer: RelativeLayout,
    val faceLayout: LinearLayout,
    val scanImage: ImageView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
