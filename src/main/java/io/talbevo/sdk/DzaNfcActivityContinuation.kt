/*
 * Resumes the suspending chip read of the Algerian-ID NFCActivity: invokeSuspend stores the
 * result, sets the sign bit of label, and calls readDocumentChip again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.talbevo.sdk

import io.talbevo.sdk.reader.dza.id.view.NFCActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of the suspending chip read in NFCActivity
internal class DzaNfcActivityContinuation(
    val activity: NFCActivity,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var nfcActivity: io.talbevo.sdk.reader.dza.id.view.NFCActivity? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label.or(Integer.MIN_VALUE)
        return NFCActivity.readDocumentChip(activity, null, this)
    }
}
