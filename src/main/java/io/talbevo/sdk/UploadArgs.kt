package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * Arguments of the PDF upload page (what Safe Args generates for upload_fragment), by name:
 * "document" (Document) and "error" (the ApiException of a refused upload, or null).
 */
class UploadArgs(val values: HashMap<String, Any?>) : NavArgs {

    fun toBundle(): Bundle = bundleOf(*values.toList().toTypedArray())

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): UploadArgs =
            UploadArgs(HashMap<String, Any?>().apply { bundle.keySet().forEach { put(it, bundle.get(it)) } })
    }
}
