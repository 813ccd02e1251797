/*
 * Forwards NFC read progress to the activity, storing it as attempts and refreshing the progress
 * display.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.dza.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

class NfcProgressCallback(
    // Not used
    scope: CoroutineScope,
    private val activity: NFCActivity
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        activity.attempts = progress
        activity.updateProgress(progress)
    }
}
