/*
 * Adapts a FlashlightToggleListener into a LiveData Observer. equality and the hash code go by the
 * wrapped listener, so two adapters around the same listener are equal.
 */
package io.talbevo.sdk

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: FlashlightToggleListener) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        // A value that is not an Int or null throws ClassCastException.
        function.invoke(t as Int?)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }

        return function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int = function.hashCode()
}
