package io.talbevo.sdk

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Wraps a supplier as its own function type, and each call forwards to it for the current
 * ViewModelStoreOwner.
 */
internal class ViewModelStoreOwnerProvider(private val source: (() -> ViewModelStoreOwner)) :
    (() -> ViewModelStoreOwner) {
    override fun invoke(): ViewModelStoreOwner {
        return source.invoke()
    }
}
