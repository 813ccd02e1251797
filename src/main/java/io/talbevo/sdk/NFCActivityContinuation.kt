/*
 * A continuation that re-enters NFCActivity.readPassport. On resume it stores the result value,
 * sets the high bit of label, and calls readPassport again with itself. The file-level suppression
 * lets it extend the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.talbevo.sdk

import io.talbevo.sdk.reader.passport.view.NFCActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class NFCActivityContinuation(
    private val activity: NFCActivity,
    completion: ContinuationImpl?
) :
    ContinuationImpl(completion) {

    var result: Any? = null
    var savedActivity: NFCActivity? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE

        return NFCActivity.readPassport(activity, null, this)
    }

}
