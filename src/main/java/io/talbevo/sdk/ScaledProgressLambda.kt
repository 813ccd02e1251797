/*
 * Reports NFC reading progress to the nld dl NFCActivity, passing on only counts higher than the
 * last one stored.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.nld.dl.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

internal class ScaledProgressLambda(
    scope: CoroutineScope,
    private val activity: NFCActivity,
) : Function1<Int, Unit> {
    override operator fun invoke(count: Int) {
        if (count > activity.readingProgress) {
            activity.readingProgress = count
            // The count is scaled by 0.9/1.3 and capped at 90. For example, 65 gives 65/1.3 = 50,
            // times 0.9 = 45. Both 130 and 200 give 90.
            val progress = 90.coerceAtMost((count / 1.3 * 0.9).toInt())
            activity.updateProgress(progress)
        }
    }
}
