package io.talbevo.sdk

class ScannerErrorHandler(
    private val exception: Exception
) {
    fun handle(){
        // This does nothing when no scanner context is set; when one is set (the
        // ScannerActivity), it is told FAIL.
        ScanModelLoader.scannerContext?.let {
            it.onModelStatus(InitStatus.FAIL, exception) }
    }
}
