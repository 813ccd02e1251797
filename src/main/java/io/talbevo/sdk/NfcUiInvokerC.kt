/*
 * Invoking it as a function shows this reader activity's timeout dialog, switched onto the UI
 * thread, so any thread may call it.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.nld.dl.view.NFCActivity

class NfcUiInvokerC(val activity: NFCActivity) : () -> Unit {
    fun postToUiThread() {
        activity.runOnUiThread {
            activity.apply {
                showTimeoutDialog()
            }
        }
    }

    override fun invoke() {
        postToUiThread()
    }
}
