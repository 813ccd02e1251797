/*
 * Resumes a suspended NFCActivity document read. invokeSuspend stores the delivered result, sets
 * the sign bit of label and calls readDocument again, passing itself as the continuation.
 */
package io.talbevo.sdk

import io.talbevo.sdk.reader.nld.dl.view.NFCActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class NldDlNfcContinuation(
    val activity: NFCActivity,
    impl: Continuation<Any?>?
) : ContinuationImpl(impl) {

    lateinit var savedActivity: NFCActivity
    var label = 0
    var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return NFCActivity.readDocument(activity, null, this)
    }
}
