/*
 * Builds a LookupRemoteSource over a LookupRepository from the given NetworkManager, and exposes
 * untyped LiveData for results and errors.
 */
package io.talbevo.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class NetworkViewModel2(networkRequestManager: NetworkManager) : ViewModel() {
    val useCase = LookupRemoteSource(LookupRepository(networkRequestManager))
    val resultData = MutableLiveData<Any>()
    val errorData = MutableLiveData<Any>()
}
