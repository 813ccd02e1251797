/*
 * Receives the outcome of a CameraX still capture for a FaceScannerAnalyzer: a failure clears
 * pictureRequested, and a success closes the image and clears captureMode.
 */
package io.talbevo.sdk

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy

internal class CameraCaptureCallback(val camera:FaceScannerAnalyzer) :
    ImageCapture.OnImageCapturedCallback() {

    override fun onError(exception: ImageCaptureException) {
        camera.pictureRequested = false
    }

    override fun onCaptureSuccess(image: ImageProxy) {
        image.use{
            camera.captureMode = false
        }
    }
}
