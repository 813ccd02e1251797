package io.talbevo.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.exceptions.ApiException
import kotlinx.coroutines.launch

/**
 * Posts a lookup form step to the backend. [status] goes LOADING, then SUCCESS, or ERROR with the
 * backend's error; [result] receives the response body before SUCCESS is posted. A failure that is
 * not a backend error (no connection, unreadable response) goes to [error].
 */
internal class LookupFormViewModel : ViewModel() {

    private val useCase = LookupRemoteSource(LookupRepository(TalbevoSDK.appContainer.networkRequestManager))

    val result = MutableLiveData<String?>()
    val status = MutableLiveData<Resource>()
    val error = MutableLiveData<ApiException>()

    fun formSubmit(token: String, sessionID: String, endpoint: String, formFields: Map<String, String>) {
        status.value = Resource(ResourceStatus.LOADING, null)
        viewModelScope.launch {
            try {
                result.value = useCase.postWithSession(LookupSessionParams(token, sessionID, endpoint, formFields))
                status.value = Resource(ResourceStatus.SUCCESS, null)
            } catch (e: ApiException) {
                status.value = Resource(ResourceStatus.ERROR, e)
            } catch (e: Exception) {
                // No status code and no backend message: the generic message is shown.
                error.value = ApiException(0, e.message ?: e.javaClass.simpleName, "")
            }
        }
    }
}
