package io.talbevo.sdk

/**
 * Scan model loading. ScanModelLoader.state holds LOADING, then DONE or ERROR; a ScannerContext
 * is told DOWNLOADING while loading is under way, then SUCCESS or FAIL.
 */
enum class InitStatus {
    LOADING,
    DONE,
    ERROR,
    DOWNLOADING,
    SUCCESS,
    FAIL
}
