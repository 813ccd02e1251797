/*
 * Resumes NFCActivity.readCard: invokeSuspend stores the resumed value, rethrowing if it is a
 * failure, ORs Integer.MIN_VALUE into label to set its sign bit, and calls readCard again, passing
 * itself so the suspended call continues.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.qat.id.view.NFCActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

class NfcActivityContinuation(private val activity: NFCActivity, impl: ContinuationImpl):
    ContinuationImpl(impl) {
        var result: Any? = null
        var label: Int = 0
        var savedActivity: NFCActivity? = null
        override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result.getOrThrow()
            label = label or Integer.MIN_VALUE
            return NFCActivity.readCard(activity, null, this)
        }

    }
