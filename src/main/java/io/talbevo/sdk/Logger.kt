package io.talbevo.sdk

import android.util.Log

/**
 * Info-level log lines under the SDK's tag.
 */
object Logger {
    private const val TAG = "TalbevoSDK"

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun info(message: String) = i(message)

    @JvmStatic
    fun log(message: String) = i(message)
}
