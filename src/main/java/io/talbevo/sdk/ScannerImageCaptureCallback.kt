/*
 * Receives a still capture from CameraX for the document scanner. It turns the capture into an
 * OpenCV Mat, rotates it upright, crops the document through the analyzer and saves it only if the
 * scene, moiré and tampering checks all pass. The analyzer's frameProcessing flag is cleared on a
 * capture error or on any unsuccessful result, and is left as it was only after a successful save.
 * The capture loading indicator is hidden on the UI thread in every outcome.
 */
package io.talbevo.sdk

import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.imgcodecs.Imgcodecs

internal class ScannerImageCaptureCallback(private val analyzer: DocumentScannerAnalyzer) : ImageCapture.OnImageCapturedCallback() {

    /**
     * A capture failure clears the flag and hides the loading indicator, the same as the failure
     * path of onCaptureSuccess.
     */
    override fun onError(exception: ImageCaptureException) {
        Log.e("ScannerAnalyzer", exception.message, exception)
        analyzer.frameProcessing = false
        analyzer.fragment.activity?.runOnUiThread { hideCaptureLoading(analyzer) }
    }

    override fun onCaptureSuccess(image: ImageProxy) {
        // The use block closes the ImageProxy when it ends, even if an exception is thrown.
        image.use {
            val original: Mat? = try {
                with(analyzer) { image.toMat() }
            } catch (e: Exception) {
                // Fall back to decoding the JPEG bytes of the image
                val bytes = ImageConverter.jpegImageToJpegByteArray(it)
                val matOfByte = MatOfByte()
                // The temporary MatOfByte is released whether or not decoding succeeds; imdecode
                // returns a separate Mat.
                try {
                    matOfByte.alloc(bytes.size)
                    matOfByte.put(0, 0, bytes)
                    Imgcodecs.imdecode(matOfByte, Imgcodecs.IMREAD_UNCHANGED)
                } finally {
                    matOfByte.release()
                }
            }

            var cropped: Mat? = null
            var isSuccess = false

            try {
                original?.let { safeOriginal ->
                    if (it.imageInfo.rotationDegrees != 0 ) Core.rotate(safeOriginal, safeOriginal, when (it.imageInfo.rotationDegrees) {
                        90 -> Core.ROTATE_90_CLOCKWISE
                        180 -> Core.ROTATE_180
                        270 -> Core.ROTATE_90_COUNTERCLOCKWISE
                        else -> {
                            Core.ROTATE_90_CLOCKWISE
                        }
                    })

                    // Records the upright size; for example, a 4000x3000 capture with 90 degrees
                    // of rotation becomes "3000x4000".
                    analyzer.previewSize = "${safeOriginal.width()}x${safeOriginal.height()}"
                    cropped = analyzer.processDocumentFrame(safeOriginal, true)
                    // The checks run in order and stop at the first one that fails, so a failed
                    // scene check skips the moiré and tampering checks.
                    cropped?.let { safeCropped ->
                        if (analyzer.checkSceneClassificationResult(croppedImage = safeCropped, matImage = safeOriginal)
                            && analyzer.checkMoirePattern(safeCropped)
                            && analyzer.checkPhotoTampering(safeCropped)
                        ) {
                            isSuccess = true
                            analyzer.saveDocumentImage(safeOriginal, safeCropped)
                        }
                    }
                }
            } finally {
                // This cleanup runs even if processing throws, and it releases both Mats after
                // saveDocumentImage returns.
                analyzer.fragment.activity?.runOnUiThread {
                    hideCaptureLoading(analyzer)
                }

                if (!isSuccess) {
                    analyzer.frameProcessing = false
                }

                cropped?.release()
                original?.release()
            }
        }
    }

    companion object {
        private fun hideCaptureLoading(analyzer: DocumentScannerAnalyzer) {
            analyzer.fragment.hideFrameCaptureLoading()
        }
    }
}
