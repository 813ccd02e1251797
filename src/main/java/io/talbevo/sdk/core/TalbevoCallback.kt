package io.talbevo.sdk.core

import android.app.Activity

/**
 * What a reader tells the host directly, besides its activity result (the Qatar ID reader calls
 * it): a completed reading with its status and up to five details, or an error with its code and
 * message.
 */
interface TalbevoCallback {
    fun onComplete(activity: Activity, status: String, detail1: Any?, detail2: Any?, detail3: Any?, detail4: Any?, detail5: Any?)

    fun onError(activity: Activity, code: Any, message: String)
}
