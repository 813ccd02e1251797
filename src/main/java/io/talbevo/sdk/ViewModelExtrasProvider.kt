/*
 * Supplies the owner's default creation extras, or CreationExtras.Empty when that owner has no
 * default factory.
 */
package io.talbevo.sdk

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProvider(
        private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Reading value resolves the Lazy, so the owner is created on the first call.
     */
    override fun invoke(): CreationExtras =
            (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
}
