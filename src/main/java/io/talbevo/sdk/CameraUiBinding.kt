/*
 * Holds the views of the camera controls layout as typed fields, so callers reach them without
 * lookups. The back and flash buttons, the texts, the GIF animations and the loading view all sit
 * under one ConstraintLayout root.
 */
package io.talbevo.sdk

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import io.talbevo.sdk.scanner.view.custom.InterWindCirclesView
import pl.droidsonroids.gif.GifImageView

/** View binding of the camera controls (camera_ui.xml, included by the camera page). */
class CameraUiBinding(
    private val rootView: ConstraintLayout,
    val animationView: ConstraintLayout,
    val btnBack: ImageButton,
    val btnToggleFlash: ImageView,
    val cameraControls: ConstraintLayout,
    val description: TextView,
    val imageView: GifImageView,
    val interwindLoading: InterWindCirclesView,
    val interwindLoadingText: TextView,
    val scanView: ConstraintLayout,
    val successView: ConstraintLayout,
    val textView: TextView,
    val turnAnimation: GifImageView
) : ViewBinding {
    /**
     * The root is returned as its ConstraintLayout type, narrowing the View that ViewBinding
     * declares.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
