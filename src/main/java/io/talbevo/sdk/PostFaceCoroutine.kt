/*
 * Runs one face verification for PostFaceViewModel. It packs the session id, face mode and image
 * into a PostFaceRequest, calls the verify service, and posts the answer to verifyLiveData. Any
 * exception goes to errorLiveData as an ERROR result.
 */
package io.talbevo.sdk

internal class PostFaceCoroutine
    (val viewModel: PostFaceViewModel, val sessionId: String, val faceMode: Int, val imageInput: FaceVerifyInput) {

    suspend fun execute() {
        val liveData = viewModel.verifyLiveData
        try {
            val request = PostFaceRequest(
                sessionId,
                faceMode,
                imageInput
            )
            // postValue hands the result to the main thread, so this may run on any dispatcher.
            liveData.postValue(
                viewModel.postFaceVerify.service.verifyFace(
                    request.token,
                    request.matchLevel,
                    request.faceVerifyInput
                ))
        } catch (e: Exception) {
            viewModel.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
        }
    }
}
