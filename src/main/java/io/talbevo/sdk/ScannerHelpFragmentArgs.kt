package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * Arguments of the scanner's help page (what Safe Args generates for help_fragment), by name:
 * "document" (Document).
 */
class ScannerHelpFragmentArgs(val arguments: HashMap<String, Any?>) : NavArgs {

    fun toBundle(): Bundle = bundleOf(*arguments.toList().toTypedArray())

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ScannerHelpFragmentArgs =
            ScannerHelpFragmentArgs(HashMap<String, Any?>().apply { bundle.keySet().forEach { put(it, bundle.get(it)) } })
    }
}
