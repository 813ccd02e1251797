/*
 * Supplies the ViewModelProvider.Factory for a LookupFormFragment. It prefers the default factory
 * of the owner held in viewModelLazy and falls back to the fragment's own.
 */
package io.talbevo.sdk

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import io.talbevo.sdk.lookup.view.LookupFormFragment

class LookupFormViewModelFactory(
    private val fragment: LookupFormFragment,
    private val viewModelLazy: Lazy<*>
) : () -> ViewModelProvider.Factory {

    public override fun invoke(): ViewModelProvider.Factory {
        // Reading value starts the lazy if it has not started yet. The cast throws
        // ClassCastException if the value is not a ViewModelStoreOwner.
        val ownerProducer = { viewModelLazy.value as ViewModelStoreOwner }

        val owner = ownerProducer()
        val defaultFactory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
        return defaultFactory
    }
}
