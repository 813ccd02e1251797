package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.talbevo.sdk.scanner.domain.model.Scan

/** Navigation actions from the camera page (what Safe Args generates for camera_fragment). */
class CameraFragmentDirections private constructor() {

    private data class ActionCameraToOutput(val scan: Scan) : NavDirections {
        override val actionId: Int = R.id.action_camera_to_output
        override val arguments: Bundle get() = bundleOf("scan" to scan)
    }

    companion object {
        /** To the upload screen with the captured scan. */
        fun actionCameraToOutput(scan: Scan): NavDirections = ActionCameraToOutput(scan)
    }
}
