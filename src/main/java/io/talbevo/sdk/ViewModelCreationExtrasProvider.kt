package io.talbevo.sdk

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Obtain the default [HasDefaultViewModelProviderFactory.defaultViewModelCreationExtras] from
 * an owner. If the owner doesn't provide it, return [CreationExtras.Empty].
 */
class ViewModelCreationExtrasProvider(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * Reading viewModelLazy.value initializes the owner on the first call rather than at
     * construction.
     */
    override fun invoke(): CreationExtras {
        val owner = viewModelLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
