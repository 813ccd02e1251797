/*
 * When called as a function, posts the activity's timeout dialog to the UI thread, so any thread
 * can trigger it.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.irq.id.view.NFCActivity

internal class NfcUiInvoker(val activity: NFCActivity) : () -> Unit {
    fun postToUiThread() {
        activity.runOnUiThread {
            activity.showTimeoutDialog()
        }
    }

    override fun invoke() {
        postToUiThread()
    }
}
