/*
 * When called as a plain function, it posts a call to the NFC activity's UI thread that shows the
 * activity's timeout dialog.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.passport.view.NFCActivity

class NfcUiThreadAction(private val activity: NFCActivity) : () -> Unit {
    companion object {
        fun runActivityAction(activityInstance: NFCActivity) {
            activityInstance.showTimeoutDialog()
        }

    }

    fun invokeOnActivity() {
        activity.runOnUiThread {
            runActivityAction(activity)
        }
    }

    override fun invoke() {
        invokeOnActivity()
    }
}
