/*
 * Invoking this runner shows the NFC activity's timeout dialog on the UI thread, so it can be
 * triggered from a background thread.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.qat.id.view.NFCActivity

// Helper class for UI actions
internal class NfcActionRunner(private val activity: NFCActivity) : () -> Unit {

    override fun invoke() = runOnUi()

    fun runOnUi() = activity.runOnUiThread {
        refreshNfcUi(activity)
    }

    companion object {
        fun refreshNfcUi(activity: NFCActivity) {
            activity.showTimeoutDialog()
        }
    }
}
