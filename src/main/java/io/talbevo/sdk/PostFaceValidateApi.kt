package io.talbevo.sdk

/** Sends the live face to api/v3/face/t/validate with the enrollment's options. */
internal class PostFaceValidateApi(val faceRepository: FaceApiService) {
    suspend fun validateFace(params: FaceVerificationParams) =
        faceRepository.validateFace(
            params.token,
            params.enrollFace,
            params.queryString,
            params.enableOneToNVerification,
            params.faceValidateRequest
        )
}
