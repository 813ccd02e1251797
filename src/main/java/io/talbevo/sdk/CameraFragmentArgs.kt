package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * Arguments of the camera page (what Safe Args generates for camera_fragment): every argument the
 * graph passes, by name: "document" (Document), "error" (the ApiException of a refused upload, or
 * null), "allowNonPhysicalDocuments" and "disableTamperingRejection".
 */
class CameraFragmentArgs(val arguments: HashMap<String, Any?>) : NavArgs {

    fun toBundle(): Bundle = bundleOf(*arguments.toList().toTypedArray())

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CameraFragmentArgs =
            CameraFragmentArgs(HashMap<String, Any?>().apply { bundle.keySet().forEach { put(it, bundle.get(it)) } })
    }
}
