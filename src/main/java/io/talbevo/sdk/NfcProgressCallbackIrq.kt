/*
 * Progress callback for the Irq NFC reader. It stores each value in the activity's readingStep
 * before asking the activity to show that progress.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.irq.id.view.NFCActivity

import kotlinx.coroutines.CoroutineScope

internal class NfcProgressCallbackIrq(scope: CoroutineScope, private val activity: NFCActivity) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        activity.readingStep = progress
        activity.updateProgress(progress)
    }
}
