/*
 * Builds a ScannerOutputViewModel over the given NetworkManager for every requested class, casting
 * it to T without checking modelClass.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Factory for creating ScannerOutputViewModel instances
internal class ScannerOutputViewModelFactory(val networkRequestManager: NetworkManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ScannerOutputViewModel(networkRequestManager) as T
}
