/*
 * Forwards each NFC reading progress value to NFCActivity, storing it in flag and then updating
 * the progress bars.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.sau.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

class NfcProgressListener(scope: CoroutineScope, private val activity: NFCActivity) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        activity.flag = progress
        activity.updateProgressBars(progress)
    }
}
