/*
 * A callable that, when invoked from any thread, shows the NFC activity's timeout dialog on its UI
 * thread.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.dza.id.view.NFCActivity

class NfcRefreshTask(private val activity: NFCActivity) : () -> Unit {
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
