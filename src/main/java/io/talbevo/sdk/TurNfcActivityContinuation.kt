/*
 * Resumes the suspending NFC read of the Turkish-ID NFCActivity: invokeSuspend stores the result,
 * sets the sign bit of label, and calls readNfcData again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.talbevo.sdk

import io.talbevo.sdk.reader.tur.id.view.NFCActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of the suspending NFC read in NFCActivity
internal class TurNfcActivityContinuation(
    val activity: NFCActivity,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var nfcActivity: NFCActivity? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label.or(Integer.MIN_VALUE)
        return NFCActivity.readNfcData(activity, null, this)
    }
}
