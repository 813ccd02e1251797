/*
 * Sends the incomplete face match request as a GET with no body. The session token goes in the
 * Authorization header, and the raw response body is returned as a String.
 */
package io.talbevo.sdk

internal class PostIncompleteFaceMatchApi(
    private val faceRepository: FaceApiService
) : BaseViewModel() {

    suspend fun matchFace(params: AuthParams) : String =
        faceRepository.networkRequestManager.executeRequest(
            "api/v3/face/t/match",
            HttpMethod.GET,
            mapOf(
                "Authorization" to params.token,
                "Accept" to "*/*"
            ),
            null,
            String::class.java,
        )
}
