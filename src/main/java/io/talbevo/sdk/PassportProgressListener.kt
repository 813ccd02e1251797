/*
 * Progress callback for the passport NFCActivity: each value is written to retryCount first, then
 * passed to updateProgress.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.passport.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

internal class PassportProgressListener(
    scope: CoroutineScope,
    internal val activity: NFCActivity
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        activity.apply {
            retryCount = progress
            updateProgress(progress)
        }
    }
}
