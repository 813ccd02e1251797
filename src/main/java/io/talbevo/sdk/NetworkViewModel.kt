package io.talbevo.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds a lookup use case built on the given network manager and exposes result, error and loading
 * LiveData typed as Any.
 */
internal class NetworkViewModel(
    networkRequestManager: NetworkManager
): ViewModel() {

    internal val useCase: LookupRemoteSource = LookupRemoteSource(
        LookupRepository(networkRequestManager)
    )

    val resultLiveData = MutableLiveData<Any>()
    val errorLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Any>()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
