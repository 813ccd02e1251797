// Stand-in for the SDK's native root check (RBN in the scanning-native-jni library, not in this
// tree). cfr does its check in Kotlin from its input: it counts the given paths that exist.
package io.talbevo.sdk.scanning.n.rbch

import android.util.Log
import java.io.File

class RBN {
    private var logDebugMessages = false

    fun setLogDebugMessages(enabled: Boolean) {
        logDebugMessages = enabled
    }

    /**
     * Returns how many of the given paths exist; greater than 0 means a root binary was found.
     */
    fun cfr(paths: Array<String>): Int {
        var found = 0
        for (path in paths) {
            if (File(path).exists()) {
                found++
                if (logDebugMessages) Log.d("RBN", "found: $path")
            }
        }
        return found
    }

    companion object {
        /** The check is written in Kotlin here, so it is always available. */
        @JvmStatic
        val isLoaded: Boolean = true
    }
}
