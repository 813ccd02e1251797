package io.talbevo.sdk

import android.Manifest

/** The permissions the face screen asks for. */
internal object PermissionUtils {
    val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
}
