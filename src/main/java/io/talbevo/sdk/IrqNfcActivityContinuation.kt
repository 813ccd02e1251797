/*
 * Acts as the continuation for Iraq NFCActivity.uploadChipData. On resume it stores the result,
 * sets the top bit of state, and calls uploadChipData again with itself and a null second
 * argument.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.irq.id.view.NFCActivity

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class IrqNfcActivityContinuation(
    private val activity: NFCActivity,
    continuation: Continuation<Unit?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var state = 0
    var currentActivity: NFCActivity? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return NFCActivity.uploadChipData(activity, null, this)
    }
}
