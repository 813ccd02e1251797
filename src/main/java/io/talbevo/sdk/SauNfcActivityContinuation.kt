/*
 * Re-enters the suspended readIdData call each time it is resumed, handing this object back so the
 * call's saved state survives between suspension points.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.talbevo.sdk

import io.talbevo.sdk.reader.sau.id.view.NFCActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of the suspending NFCActivity.readIdData call.
class SauNfcActivityContinuation(val activity: NFCActivity, completion: ContinuationImpl?) : ContinuationImpl(completion) {

    var activityRef: NFCActivity? = null
    var resumeResult: Any? = null
    var resumeFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resumeResult = result.value
        // ORing with Int.MIN_VALUE turns on only the top bit and keeps the remaining flag bits
        // unchanged.
        this.resumeFlags = resumeFlags or Int.MIN_VALUE
        return NFCActivity.readIdData(activity, null, this)
    }

}
