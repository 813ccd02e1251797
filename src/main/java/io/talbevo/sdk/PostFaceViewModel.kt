package io.talbevo.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class PostFaceViewModel(
    val postFaceValidate: PostFaceValidateApi,
    val postFaceVerify: PostFaceVerifyApi,
    val postFaceMatch: PostFaceMatchApi,
    val postIncompleteFaceMatch: PostIncompleteFaceMatchApi,
    val postIncompleteFaceVerify: PostIncompleteFaceVerifyApi): ViewModel() {

        /**
         * The values are typed Any, so observers must cast them. Errors from every call share
         * errorLiveData as an OperationResult.
         */
        val verifyLiveData: MutableLiveData<Any> = MutableLiveData()
        val matchLiveData: MutableLiveData<Any> = MutableLiveData()
        val validateLiveData: MutableLiveData<Any> = MutableLiveData()
        val incompleteMatchLiveData: MutableLiveData<Any> = MutableLiveData()
        val errorLiveData: MutableLiveData<Any> = MutableLiveData()
}
