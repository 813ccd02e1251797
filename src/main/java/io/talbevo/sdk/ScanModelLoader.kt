/*
 * Loads the scanning models. Creating a ScanModelLoader starts initializeModels on an IO coroutine
 * and returns at once. The companion keeps static fields for the model executors, scannerContext,
 * lastError and a state that starts at LOADING. loadModelBuffer reads a file from the uq_scan
 * asset folder, passes its bytes through sp.d and copies the output into a direct ByteBuffer in
 * native byte order.
 */
package io.talbevo.sdk

import android.content.Context
import io.talbevo.sdk.scanning.n.sp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ScanModelLoader(context: Context) {
    init {
        // The scope exists only inside init, and the work it launches keeps running after the
        // constructor returns.
        val scope = CoroutineScope(Job() + Dispatchers.IO)
        scope.launch { initializeModels(this@ScanModelLoader, context) }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun loadModelBuffer(context: Context, fileName: String): ByteBuffer {
            val encryptedBytes = readAssetBytes(context, fileName)
            val buffer = sp.d(encryptedBytes)
            // The direct buffer is sized to the output length, and nativeOrder matches the byte
            // order of the device CPU.
            val imageBuffer = ByteBuffer.allocateDirect(buffer.size)
            imageBuffer.order(ByteOrder.nativeOrder())
            imageBuffer.put(buffer)
            return imageBuffer
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAssetBytes(context: Context, fileName: String): ByteArray {
            val assetPath = "uq_scan" + File.separator + fileName
            // use closes both the asset stream and the output buffer even when copying throws; a
            // missing asset raises IOException from open.
            return context.assets.open(assetPath).use { `is` ->
                ByteArrayOutputStream().use { buffer ->
                    `is`.copyTo(buffer)
                    buffer.toByteArray()
                }
            }
        }

        @JvmField var scannerContext: ScannerContext? = null
        @JvmField var lastError: Exception? = null
        /**
         * Reading any of these executors before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var cardSegmentationModelExecutor: SegmentationModel
        lateinit var cardSideClassifierModelExecutor: ModelExecutor
        lateinit var blurDetectionModelExecutor: BlurDetectionModel
        lateinit var faceDetectionModelExecutor: FaceDetectionModelExecutor
        lateinit var glareDetectionModelExecutor: GlareDetectionModelExecutor
        lateinit var idClassifierModelExecutor: IdClassifierModelExecutor
        lateinit var mrzClassifierModelExecutor: MrzClassifierModelExecutor
        lateinit var idPhotoTamperingDetectionModelExecutor: IdPhotoTamperingDetectionModelExecutor
        lateinit var sceneClassificationModelExecutor: SceneClassifier
        lateinit var fingerDetectionModelExecutor: FingerDetectionModelExecutor
        @JvmField var state: ModelLoadState = ModelLoadState.LOADING
    }

}
