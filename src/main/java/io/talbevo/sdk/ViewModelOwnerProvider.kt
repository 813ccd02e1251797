/*
 * Returns the provider's fragment cast to ViewModelStoreOwner on each call.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val provider: OutputFragmentProvider
) : () -> ViewModelStoreOwner {
    override fun invoke() = provider() as ViewModelStoreOwner
}
