/*
 * Wraps a ViewModelOwnerProvider as a Function0, calling it afresh on every invoke.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambda(
  private val getOwnerProducer: ViewModelOwnerProvider) : Function0<ViewModelStoreOwner> {
   override operator fun invoke(): ViewModelStoreOwner {
     return this.getOwnerProducer.invoke()
   }
}
