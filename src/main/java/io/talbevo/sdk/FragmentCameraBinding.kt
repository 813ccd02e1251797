/*
 * Holds the camera page's views, with the review and camera UI parts as nested bindings. getRoot
 * returns the RelativeLayout the page was built on.
 */
package io.talbevo.sdk

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding

/** View binding of the camera page (uq_scan_fragment_camera.xml). */
class FragmentCameraBinding(
    private val rootView: RelativeLayout,
    val backgroundImage: ImageView,
    val cameraReview: CameraReviewBinding,
    val cameraUi: CameraUiBinding,
    val previewView: PreviewView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
