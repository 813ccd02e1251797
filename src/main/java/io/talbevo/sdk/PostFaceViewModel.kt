package io.talbevo.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class PostFaceViewModel(
    val postFaceValidate: PostFaceValidateApi,
    val postFaceVerify: PostFaceVerifyApi,
    val postFaceMatch: PostFaceMatchApi,
    val postIncompleteFaceMatch: PostIncompleteFaceMatchApi,
    val postIncompleteFaceVerify: PostIncompleteFaceVerifyApi): ViewModel() {

        /**
         * Each holds the type its observer takes. Errors from every call share errorLiveData as
         * an OperationResult.
         */
        val verifyLiveData: MutableLiveData<String> = MutableLiveData()
        val matchLiveData: MutableLiveData<String> = MutableLiveData()
        val validateLiveData: MutableLiveData<String?> = MutableLiveData()
        val incompleteMatchLiveData: MutableLiveData<String?> = MutableLiveData()
        val errorLiveData: MutableLiveData<OperationResult> = MutableLiveData()

        /** Verifies the live face against an enrolled one: the answer goes to verifyLiveData. */
        fun verifyFace(token: String, minimumMatchLevel: Int, faceVerifyInput: FaceVerifyInput) {
            viewModelScope.launch {
                PostFaceCoroutine(this@PostFaceViewModel, token, minimumMatchLevel, faceVerifyInput).execute()
            }
        }

        /** Matches the live face at the minimum level (api match): the answer goes to matchLiveData. */
        fun validateFace(token: String, minimumMatchLevel: Int, faceValidateRequest: FaceValidateRequest) {
            viewModelScope.launch {
                try {
                    matchLiveData.postValue(
                        postFaceMatch.matchFace(FaceValidateParams(token, minimumMatchLevel, faceValidateRequest))
                    )
                } catch (e: Exception) {
                    errorLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
                }
            }
        }

        /**
         * Validates the live face with the match levels of the documents (api validate), which
         * answers nothing: success is DONE on errorLiveData.
         */
        fun matchFace(
            token: String,
            enrollFace: Boolean,
            matchLevels: String,
            enableOneToNVerification: Boolean,
            faceValidateRequest: FaceValidateRequest
        ) {
            viewModelScope.launch {
                try {
                    postFaceValidate.validateFace(
                        FaceVerificationParams(token, enrollFace, matchLevels, enableOneToNVerification, faceValidateRequest)
                    )
                    errorLiveData.postValue(OperationResult(ResultStatus.DONE, null))
                } catch (e: Exception) {
                    errorLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
                }
            }
        }

        /** Fetches the verifications of the enrollment identifier: the answer goes to validateLiveData. */
        fun fetchAndPost(token: String, enrollmentIdentifier: String) {
            viewModelScope.launch {
                FetchAndPostCoroutine(this@PostFaceViewModel, token, enrollmentIdentifier).run()
            }
        }

        /** Fetches the session's face matches: the answer goes to incompleteMatchLiveData. */
        fun fetchAndPost(token: String) {
            viewModelScope.launch {
                try {
                    incompleteMatchLiveData.postValue(postIncompleteFaceMatch.matchFace(AuthParams(token)))
                } catch (e: Exception) {
                    errorLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
                }
            }
        }
}
