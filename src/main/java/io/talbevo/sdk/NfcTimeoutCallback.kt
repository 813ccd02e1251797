package io.talbevo.sdk

import io.talbevo.sdk.reader.tur.id.view.NFCActivity

/** The Turkish ID reader's timeout: the countdown fires off the main thread, the dialog shows on it. */
internal class NfcTimeoutCallback(val activity: NFCActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread { activity.showTimeoutDialog() }
    }
}
