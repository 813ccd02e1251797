package io.talbevo.sdk.scanner

import android.content.Context
import io.talbevo.sdk.ScanModelLoader

/**
 * Building this runs ScanModelLoader's constructor with the given context.
 */
class ScannerInitializer(context: Context) {

    init {
        // The instance is not kept; only its construction is needed
        ScanModelLoader(context)
    }
}
