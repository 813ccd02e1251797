/*
 * Loads the scanner's ten machine-learning models and reports whether the scanner is ready. Each
 * model buffer is read through ScanModelLoader.loadModelBuffer by its key, wrapped in its executor
 * one after another, and stored in the shared fields of ScanModelLoader. On success the state
 * becomes DONE and onScannerReady runs on the main thread. On the first exception the state
 * becomes ERROR, the exception is kept in lastError, and ScannerErrorHandler runs on the main
 * thread.
 */
package io.talbevo.sdk

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initializeModels(scanner: ScanModelLoader, context: Context) {
    try {
        ScanModelLoader.cardSegmentationModelExecutor = SegmentationModel(
            ScanModelLoader.loadModelBuffer(
                context,
                "ID_CS"
            )
        )

        ScanModelLoader.cardSideClassifierModelExecutor = ModelExecutor(ScanModelLoader.loadModelBuffer(context, "ID_SC"))

        ScanModelLoader.blurDetectionModelExecutor = BlurDetectionModel(ScanModelLoader.loadModelBuffer(context, "ID_BD"))

        ScanModelLoader.faceDetectionModelExecutor = FaceDetectionModelExecutor(ScanModelLoader.loadModelBuffer(context, "ID_FD"))

        ScanModelLoader.glareDetectionModelExecutor = GlareDetectionModelExecutor(ScanModelLoader.loadModelBuffer(context, "ID_GD"))

        ScanModelLoader.idClassifierModelExecutor = IdClassifierModelExecutor(ScanModelLoader.loadModelBuffer(context, "ID_CLS"))

        ScanModelLoader.mrzClassifierModelExecutor = MrzClassifierModelExecutor(ScanModelLoader.loadModelBuffer(context, "MRZ_CLS"))

        ScanModelLoader.idPhotoTamperingDetectionModelExecutor = IdPhotoTamperingDetectionModelExecutor(ScanModelLoader.loadModelBuffer(context, "ID_PTD"))

        ScanModelLoader.sceneClassificationModelExecutor = SceneClassifier(ScanModelLoader.loadModelBuffer(context, "ID_SCNCLS"))

        ScanModelLoader.fingerDetectionModelExecutor = FingerDetectionModelExecutor(ScanModelLoader.loadModelBuffer(context, "ID_FND"))

        Logger.log("scanner ml initialisation done with success")
        // The state is set before switching to the main thread, so onScannerReady already sees
        // DONE.
        ScanModelLoader.state = InitStatus.DONE
        withContext(Dispatchers.Main) {
            onScannerReady()
        }
    } catch (e: Exception) {
        Log.i("-----TalbevoSDK", "scanner ml initialisation done with error ${e.message}", e)
        // Executors assigned before the failing load stay set, so only state and lastError mark
        // the failure.
        ScanModelLoader.state = InitStatus.ERROR
        ScanModelLoader.lastError = e
        withContext(Dispatchers.Main) {
            ScannerErrorHandler(e).handle()
        }
    }
}
