package io.talbevo.sdk

/** ScanModelLoader's name for the loading state. */
typealias ModelLoadState = InitStatus
