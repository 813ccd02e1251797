/*
 * Starts loading the face models on an IO coroutine when an instance is constructed, and keeps the
 * resulting executors in companion fields shared across the process.
 */
package io.talbevo.sdk

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class FaceModelStore(context: Context) {
    companion object {
        /**
         * Set by FaceModelLoader. Reading one of these before the background load assigns it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var faceDetectionModelExecutor: FaceDetectionModelExecutor2
        lateinit var faceQualityDetectionModelExecutor: FaceQualityModelExecutor
        lateinit var eyesMouthDetectionModelExecutor: EyesMouthDetector

        /**
         * Reads uq_face/<fileName> fully into memory and closes both streams; a missing asset
         * throws IOException.
         */
        fun readAssetBytes(context: Context, fileName: String): ByteArray {
            return context
                .assets
                .open("uq_face" + File.separator + fileName)
                .use { inputStream ->
                    ByteArrayOutputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                        outputStream.toByteArray()
                    }
                }
        }
    }

    init {
        // The Job is not kept, so the constructor returns before loading ends, and nothing here
        // can await or cancel the load.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            FaceModelLoader(
                modelStore = this@FaceModelStore,
                context = context
            ).load()
        }
    }
}
