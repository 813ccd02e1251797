package io.talbevo.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.domain.model.BackgroundCheckType

/**
 * The ViewModel related with [BackgroundCheckApi] usage.
 *
 * @property repository an instance of [BackgroundCheckApi] repository.
 */
class RepositoryViewModel(private val repository: BackgroundCheckApi) : BaseViewModel() {

    /** The background check's stage: LOADING (posted by the screen), then DONE or ERROR. */
    val result: MutableLiveData<OperationResult> = MutableLiveData()

    /**
     * Places the background check; the outcome goes to result with postValue, since this runs off
     * the main thread.
     */
    suspend fun runBackgroundCheck(token: String, type: BackgroundCheckType, monitoringEnabled: Boolean) {
        try {
            val params = BackgroundCheckParams(token, type, monitoringEnabled)
            repository.putBackgroundCheck(params.token, params.type, params.monitoringEnabled)
            result.postValue(OperationResult(ResultStatus.DONE, null))
        } catch (e: Exception) {
            result.postValue(OperationResult(ResultStatus.ERROR, e))
        }
    }

    companion object {
        /** Builds the view model over the SDK's network manager; modelClass is ignored. */
        @Suppress("UNCHECKED_CAST")
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RepositoryViewModel(BackgroundCheckApi(TalbevoSDK.appContainer.networkManager)) as T
        }
    }
}
