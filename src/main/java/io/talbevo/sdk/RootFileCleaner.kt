package io.talbevo.sdk

import android.content.Context
import java.io.File

/**
 * Removes a file of the given name from the app's private files directory, if there is one.
 */
object RootFileCleaner {
    @JvmStatic
    fun clean(context: Context, path: String) {
        val file = File(context.filesDir, path)
        if (file.exists()) file.delete()
    }
}
