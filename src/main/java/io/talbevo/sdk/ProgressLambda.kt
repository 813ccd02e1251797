/*
 * Takes a read attempt count, stores it on the omn NFCActivity and shows it as progress.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.omn.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

internal class ProgressLambda(
    scope: CoroutineScope,
    internal val activity: NFCActivity,
) : Function1<Int, Unit> {
    override operator fun invoke(count: Int) {
        activity.readAttempts = count
        activity.updateProgress(count)
    }
}
