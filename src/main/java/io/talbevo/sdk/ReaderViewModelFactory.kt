/*
 * Factory that returns a NetworkViewModel for any requested class, cast to T without a type check.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ReaderViewModelFactory(
    private val networkRequestManager: NetworkManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return NetworkViewModel(networkRequestManager) as T
    }
}
