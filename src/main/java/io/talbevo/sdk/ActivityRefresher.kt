/*
 * Shows the activity's timeout dialog whenever this function object is invoked, using
 * runOnUiThread so the call is made on the main thread from any caller thread.
 */
package io.talbevo.sdk

internal class ActivityRefresher(val activity: BaseNfcActivity) : () -> Unit {
    override fun invoke() {
        this.postToUiThread()
    }

    fun postToUiThread() {
        activity.runOnUiThread { 
            refreshActivity(activity) 
        }
    }

    companion object {
        internal fun refreshActivity(activity: BaseNfcActivity) {
            activity.showTimeoutDialog()
        }
    }
}
