package io.talbevo.sdk

import io.talbevo.sdk.reader.sau.id.view.NFCActivity

/**
 * The Saudi ID reader's forced-reading timeout: shows the timeout dialog on the UI thread, so it
 * may be invoked from the countdown's thread.
 */
class TimeoutCallback(private val activity: NFCActivity) : () -> Unit {
    override fun invoke() = activity.runOnUiThread {
        activity.showTimeoutDialog()
    }
}
