/*
 * Lets this reader activity's timeout dialog be triggered from any thread by invoking it as a
 * function, with the dialog shown on the UI thread.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.mar.id.view.NFCActivity

internal class NfcUiInvokerB(val activity: NFCActivity) : () -> Unit {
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
