/*
 * Matches a face for a session, passing the session id as the request token, and posts the
 * repository's result to the match LiveData, or an ERROR result to the error LiveData if it
 * throws.
 */
package io.talbevo.sdk

internal class ScanCoroutine(
    private val viewModel: PostFaceViewModel,
    private val sessionId: String,
    private val matchLevel: Int,
    private val settings: FaceValidateRequest,
) {
    suspend fun run() {
        val liveData = viewModel.matchLiveData
        val request = FaceValidateParams(sessionId, matchLevel, settings)
        try {
            val call = viewModel.postFaceMatch.faceRepository.matchFace(
                request.token,
                request.matchLevel,
                request.faceValidateRequest
            )
            liveData.postValue(call)
        } catch (e: Exception) {
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, error = e))
        }
    }
}
