/*
 * Invoking this task shows the NFC activity's timeout dialog on the UI thread, at once if already
 * there, otherwise by posting.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.gha.id.view.NFCActivity

class NfcRestartTask(private val activity: NFCActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            refreshView(activity)
        }
    }

    private companion object {
        private fun refreshView(activity: NFCActivity) {
            activity.showTimeoutDialog()
        }
    }
}
