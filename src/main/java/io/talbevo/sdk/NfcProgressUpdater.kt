package io.talbevo.sdk

import io.talbevo.sdk.reader.mar.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

// Stores the reported NFC read progress on the activity and refreshes its display
internal class NfcProgressUpdater(
    scope: CoroutineScope,
    private val activity: NFCActivity
) : (Int) -> Unit {

    /**
     * The progress value is stored on the activity before the display refreshes.
     */
    override fun invoke(progress: Int) {
        activity.attemptCount = progress
        activity.updateProgress(progress)
    }
}
