/*
 * Supplies the view model store of a lazily produced owner. The Lazy creates the owner on first
 * use and reuses it afterwards.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda2(private val ownerProducer: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
            return owner.viewModelStore
        }
    private val owner: ViewModelStoreOwner
        get() = this.ownerProducer.value
}
