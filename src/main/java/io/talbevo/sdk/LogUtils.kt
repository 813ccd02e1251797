package io.talbevo.sdk

import android.util.Log

/** Debug log line under the given tag. */
internal fun logd(tag: String, message: String) {
    Log.d(tag, message)
}

/** Error log line under the given tag, with the throwable's stack trace. */
internal fun loge(tag: String, message: String?, throwable: Throwable?) {
    Log.e(tag, message, throwable)
}
