package io.talbevo.sdk

/** Sends the live face to api/v3/face/t/match and returns the raw answer. */
internal class PostFaceMatchApi(val faceRepository: FaceApiService) {
    suspend fun matchFace(params: FaceValidateParams): String =
        faceRepository.matchFace(params.token, params.matchLevel, params.faceValidateRequest)
}
