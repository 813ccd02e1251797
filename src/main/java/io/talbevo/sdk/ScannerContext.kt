package io.talbevo.sdk

/**
 * The screen that waits for the scan models: told the loading status, with the exception when
 * loading failed.
 */
interface ScannerContext {
    fun onModelStatus(status: InitStatus, throwable: Throwable?)
}
