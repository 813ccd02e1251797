/*
 * Sends a lookup request as a POST to the given endpoint, with the token as the Authorization
 * header and the session ID as UQ-Session-ID, and returns the response body as a String.
 */
package io.talbevo.sdk

internal class LookupRemoteSource(private val lookupRepository: LookupRepository) : BaseViewModel() {

    suspend fun postWithSession(params: Any?): String {
        // The cast throws unless params is LookupSessionParams; null also fails.
        val sessionParams = params as LookupSessionParams
        return lookupRepository.networkRequestManager.executeRequest(
            sessionParams.endpoint,
            HttpMethod.POST,
            mapOf(
                "Authorization" to sessionParams.token,
                "UQ-Session-ID" to sessionParams.sessionID,
            ),
            sessionParams.formFields,
            String::class.java
        )
    }
}
