/*
 * Progress callback for the qat NFCActivity: each value is stored in counter first, then passed to
 * showProgress for display.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.qat.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

internal class QatProgressListener(
    scope: CoroutineScope,
    private val activity: NFCActivity
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        activity.apply {
            counter = progress
            showProgress(progress)
        }
    }
}
