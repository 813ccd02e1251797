/*
 * Forwards a numeric progress callback to this NFCActivity, storing the value as retryCount and
 * displaying it.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.tur.id.view.NFCActivity
import kotlinx.coroutines.CoroutineScope

internal class TurNfcProgressListener(scope: CoroutineScope, private val activity: NFCActivity) :
    Function1<Any?, Unit> {
    override operator fun invoke(p1: Any?) {
        // A null or non-numeric value makes the cast throw, and 2.7 becomes 2.
        val p = (p1 as Number).toInt()
        activity.retryCount = p
        activity.updateProgress(p)
    }
}
