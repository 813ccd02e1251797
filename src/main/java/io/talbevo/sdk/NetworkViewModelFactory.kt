/*
 * A ViewModel factory that ignores modelClass and always returns a NetworkViewModel2,
 * unchecked-cast to T, so only that class can be obtained from it.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class NetworkViewModelFactory(
    val networkRequestManager: NetworkManager,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NetworkViewModel2(networkRequestManager = networkRequestManager) as T
    }
}
