/*
 * Holds the face capture page's views, which are passed in already found, and exposes several of
 * them a second time under other names.
 */
package io.talbevo.sdk

import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding
import io.talbevo.sdk.face.ui.FaceOvalOverlayView

/** View binding of uq_face_fragment_facial_recognition, the face capture page. */
internal class FaceScanBinding(
    private val rootView: RelativeLayout,
    val btnBack: ImageButton,
    val btnStart: ImageButton,
    val faceMessageActiveLiveness: TextView,
    val faceMessageFailure: TextView,
    val faceMessageIdle: TextView,
    val faceMessageProcessing: TextView,
    val faceOvalOverlayView: FaceOvalOverlayView,
    val message: TextView,
    val previewView: PreviewView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    // The names FaceScannerAnalyzer reads these views under.
    val overlayView get() = faceOvalOverlayView
    /**
     * These getters return the same view objects as the constructor properties, so a change made
     * through one name shows under the other. For example, errorMessage is faceMessageFailure.
     */
    val processingMessage get() = faceMessageProcessing
    val errorMessage get() = faceMessageFailure
    val infoMessage get() = faceMessageIdle
    val activeLivenessMessage get() = faceMessageActiveLiveness
}
