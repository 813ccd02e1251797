/*
 * Progress callback for the Gha NFC reader. For each value it first stores the value in the
 * activity's pendingCount and then asks the activity to update the display.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.gha.id.view.NFCActivity

import kotlinx.coroutines.CoroutineScope

class GhaNfcProgressCallback(scope: CoroutineScope, val activity: NFCActivity) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        activity.pendingCount = progress
        activity.updateProgress(progress)
    }
}
