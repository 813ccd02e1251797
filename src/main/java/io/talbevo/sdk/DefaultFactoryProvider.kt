package io.talbevo.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.talbevo.sdk.core.TalbevoSDK

/**
 * The face screen's view model factory: a PostFaceViewModelFactory over the SDK container's
 * current network manager, built on each request.
 */
internal class DefaultFactoryProvider : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val faceRepository = FaceApiService(TalbevoSDK.appContainer.networkRequestManager)
        return PostFaceViewModelFactory(
            PostFaceValidateApi(faceRepository),
            PostFaceVerifyApi(faceRepository),
            PostFaceMatchApi(faceRepository),
            PostIncompleteFaceMatchApi(faceRepository),
            PostIncompleteFaceVerifyApi(faceRepository)
        ).create(modelClass)
    }
}
