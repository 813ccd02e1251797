package io.talbevo.sdk

import io.talbevo.sdk.reader.bhr.id.view.NFCActivity

/**
 * The Bahrain ID reader's forced-reading timeout: shows the timeout dialog on the UI thread, so it
 * may be invoked from the countdown's thread.
 */
internal class ReadingTimeoutCallback(private val activity: NFCActivity) : () -> Unit {
    override fun invoke() = activity.runOnUiThread {
        activity.showForceReadingTimeoutDialog()
    }
}
