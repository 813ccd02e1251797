package io.talbevo.sdk

class ClassifierRequestCoroutine(
    private val viewModel: PostFaceViewModel,
    private val sessionId: String,
    private val enableOneToNVerification: Boolean,
    private val imageData: String,
    private val matchLevel: Boolean,
    private val settings: FaceValidateRequest
) {
    /**
     * Success is reported through errorLiveData as DONE with no data, and the return value of
     * validate is discarded.
     */
    suspend fun run() {
        try {
            val request = FaceValidationParams(
                sessionId,
                enableOneToNVerification,
                imageData,
                matchLevel,
                settings
            )
            // The argument order differs from the params: matchLevel comes before
            // enableOneToNVerification, and imageData goes last.
            viewModel.postFaceValidate.repository.validate(
                request.sessionId,
                request.matchLevel,
                request.enableOneToNVerification,
                request.settings,
                request.imageData
            )
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.DONE, null))
        } catch (e: Exception) {
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, throwable = e))
        }
    }
}
