package io.talbevo.sdk

import io.talbevo.sdk.reader.sen.id.view.NFCActivity

/** The Senegal ID reader's timeout: the countdown fires off the main thread, the dialog shows on it. */
class ReadingTimeoutListener(val activity: NFCActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread { activity.showTimeoutDialog() }
    }
}
