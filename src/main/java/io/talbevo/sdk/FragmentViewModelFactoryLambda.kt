/*
 * Supplies the ViewModel factory for an OutputFragment as a function value, so it can be passed
 * wherever a () -> ViewModelProvider.Factory is expected. The store owner is resolved only when
 * the factory is requested.
 */
package io.talbevo.sdk

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.talbevo.sdk.scanner.view.OutputFragment

class FragmentViewModelFactoryLambda(
    private val fragment: OutputFragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value triggers the lazy owner's initialisation on the first call.
        val owner = lazyOwner.value
        // Prefer the owner's default factory, fall back to the fragment's
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
