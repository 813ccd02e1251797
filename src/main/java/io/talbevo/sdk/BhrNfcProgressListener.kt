/*
 * Forwards each progress value to the NFCActivity host, storing it as readAttempts, then
 * refreshing the progress display.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.bhr.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

internal class BhrNfcProgressListener(
    scope: CoroutineScope,
    private val host: NFCActivity
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        host.readAttempts = value
        host.updateProgress(value)
    }
}
