/*
 * When invoked, posts a call to the omn NFCActivity's reading-timeout dialog through
 * runOnUiThread, so the lambda can be triggered from any thread.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.omn.id.view.NFCActivity

internal class NfcUiActionLambda(private val activity: NFCActivity) : () -> Unit {
    override fun invoke() = postToUiThread()

    fun postToUiThread() {
        activity.runOnUiThread { resetReaderUi(activity) }
    }

    companion object {
        @JvmStatic
        fun resetReaderUi(activity: NFCActivity) {
            activity.showReadingTimeoutDialog()
        }
    }
}
