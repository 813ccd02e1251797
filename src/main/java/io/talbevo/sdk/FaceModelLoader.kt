/*
 * Reads three face model assets, passes each through sp.d, copies the result into a direct
 * ByteBuffer in native byte order, and builds one executor per buffer. Each executor is stored in
 * a companion field of FaceModelStore. The order is fixed: face detection, then face quality, then
 * eyes and mouth. Any exception ends the run at that point, so the executors after the failing
 * step stay unassigned.
 */
package io.talbevo.sdk

import android.content.Context
import android.util.Log
import io.talbevo.sdk.scanning.n.sp
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class FaceModelLoader(
    private val modelStore: FaceModelStore,
    private val context: Context
) {
    fun load() {
        try {
            val faceDetectionModelBinary =
                sp.d(
                    FaceModelStore.readAssetBytes(context, "PE_FD")
                )
            // The buffer is sized to exactly the bytes returned and lives outside the Java heap,
            // using the platform's byte order.
            val faceDetectionModelBuffer =
                ByteBuffer.allocateDirect(faceDetectionModelBinary.size).apply {
                    order(ByteOrder.nativeOrder())
                    put(faceDetectionModelBinary)
                }
            FaceModelStore.faceDetectionModelExecutor =
                FaceDetectionModelExecutor2(faceDetectionModelBuffer)

            val faceQualityModelBinary =
                sp.d(
                    FaceModelStore.readAssetBytes(context, "PE_QD")
                )
            val faceQualityModelBuffer =
                ByteBuffer.allocateDirect(faceQualityModelBinary.size).apply {
                    order(ByteOrder.nativeOrder())
                    put(faceQualityModelBinary)
                }
            FaceModelStore.faceQualityDetectionModelExecutor = FaceQualityModelExecutor(faceQualityModelBuffer)

            val eyesMouthModelBinary =
                sp.d(
                    FaceModelStore.readAssetBytes(context, "PE_SD")
                )
            val eyesMouthModelBuffer =
                ByteBuffer.allocateDirect(eyesMouthModelBinary.size).apply {
                    order(ByteOrder.nativeOrder())
                    put(eyesMouthModelBinary)
                }
            FaceModelStore.eyesMouthDetectionModelExecutor = EyesMouthDetector(eyesMouthModelBuffer)
            Logger.info("face ml initialisation done with success")
        } catch (ex: Exception) {
            // The failure is only logged, with the exception attached, and is not rethrown, so the
            // caller never learns of it.
            Log.i("-----TalbevoSDK", "face ml initialisation done with error ${ex.message}", ex)
        }
    }
}
