/*
 * Fetches the verification for a session and document type through the view model's repository and
 * posts it to the validate LiveData; any exception posts an ERROR result to the error LiveData
 * instead.
 */
package io.talbevo.sdk

internal class FetchAndPostCoroutine(
    private val viewModel: PostFaceViewModel,
    private val sessionId: String,
    private val documentType: String,
) {
    suspend fun run() {
        val liveData = viewModel.validateLiveData
        val request = SessionRequest(
            sessionId,
            documentType
        )
        try {
            val call = viewModel.postIncompleteFaceVerify.repository.fetchVerification(
                request.sessionId,
                request.documentType
            )
            liveData.postValue(call)
        } catch (e: Exception) {
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, error = e))
        }
    }
}
