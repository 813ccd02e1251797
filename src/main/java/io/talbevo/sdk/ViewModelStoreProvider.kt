/*
 * Supplies a background check activity's ViewModelStore through a no-argument function, reading it
 * again on each call.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModelStore

import io.talbevo.sdk.background.check.BackgroundCheckActivity

internal class ViewModelStoreProvider(val activity: BackgroundCheckActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
