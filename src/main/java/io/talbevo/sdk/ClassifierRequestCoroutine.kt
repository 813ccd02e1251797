/*
 * Sends one face validation request for a session and reports the outcome as DONE or ERROR on the
 * view model's error LiveData.
 */
package io.talbevo.sdk

internal class ClassifierRequestCoroutine(
    private val viewModel: PostFaceViewModel,
    private val sessionId: String,
    private val enableOneToNVerification: Boolean,
    private val imageData: String,
    private val matchLevel: Boolean,
    private val settings: FaceValidateRequest
) {
    suspend fun run() {
        try {
            val request = FaceVerificationParams(
                sessionId,
                enableOneToNVerification,
                imageData,
                matchLevel,
                settings
            )
            viewModel.postFaceValidate.validateFace(request)
            // DONE carries no error and is posted only after validateFace returns without
            // throwing.
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.DONE, null))
        } catch (e: Exception) {
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, error = e))
        }
    }
}
