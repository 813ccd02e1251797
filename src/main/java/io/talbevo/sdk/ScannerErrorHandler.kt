package io.talbevo.sdk

import io.talbevo.sdk.scanner.view.ScannerActivity

class ScannerErrorHandler(
    private val exception: Exception
) {
    fun handle(){
        // This does nothing when no scanner context is set; when one is set, it must be a
        // ScannerActivity.
        ScanModelLoader.scannerContext?.let {
            (it as ScannerActivity).onModelStatus(InitStatus.ERROR, exception) }
    }
}
