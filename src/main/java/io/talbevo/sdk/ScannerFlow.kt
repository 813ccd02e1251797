package io.talbevo.sdk

import android.os.Handler
import android.os.Looper

/**
 * Starts the scan once the models allow it. start(context) registers the screen that waits for the
 * models (null unregisters it) and tells it at once where loading stands: SUCCESS when the models
 * are loaded, FAIL with the stored exception when loading failed, DOWNLOADING while it runs. A
 * load that finishes later reaches the registered screen through onScannerReady or
 * ScannerErrorHandler.
 */
internal object ScannerFlow {
    fun start(context: ScannerContext?) {
        ScanModelLoader.scannerContext = context
        if (context == null) return
        val registeredState = ScanModelLoader.state
        // Told on the main thread once the caller has returned, so a screen that registers from
        // onCreate hears it when it is resumed (it navigates only then).
        Handler(Looper.getMainLooper()).post {
            // A load that finished since registering has reached the screen through its callback.
            if (ScanModelLoader.state != registeredState) return@post
            when (ScanModelLoader.state) {
                InitStatus.DONE -> context.onModelStatus(InitStatus.SUCCESS, null)
                InitStatus.ERROR -> context.onModelStatus(InitStatus.FAIL, ScanModelLoader.lastError)
                else -> context.onModelStatus(InitStatus.DOWNLOADING, null)
            }
        }
    }
}

/**
 * Called on the main thread when all scan models have loaded: the waiting screen, if any, is told
 * SUCCESS.
 */
internal fun onScannerReady() {
    ScanModelLoader.scannerContext?.onModelStatus(InitStatus.SUCCESS, null)
}
