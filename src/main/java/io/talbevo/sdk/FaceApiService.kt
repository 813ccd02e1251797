package io.talbevo.sdk

/**
 * Each call sends tenantSecret as the raw Authorization header and returns the response body
 * unparsed as a String, or Unit for validation.
 */
class FaceApiService(internal val networkRequestManager: NetworkManager) {

    /**
     * Sends biometric image to the server for validation.
     *
     * @param tenantSecret for tenant authentication.
     * @param otn extra query parameters appended to the request when not empty.
     * @param validateRequest an object that contains details of the validation.
     */
    suspend fun validateFace(tenantSecret: String, enrollFace: Boolean, otn: String, enableOneToNVerification: Boolean, validateRequest: FaceValidateRequest) {
        // Kotlin renders the booleans as "true" or "false" in the query.
        val enrollFaceQuery = "enrollFace=$enrollFace&enableOneToNVerification=$enableOneToNVerification"
        // otn is appended unchanged after '&', so it must already be query-formatted without a
        // leading '?' or '&'. An empty otn adds nothing.
        val url = if (otn.isNotEmpty()) "api/v3/face/t/validate?$enrollFaceQuery&$otn" else "api/v3/face/t/validate?$enrollFaceQuery"
        networkRequestManager.executeRequest(
            url,
            HttpMethod.POST,
            mapOf(
                "Authorization" to tenantSecret
            ),
            validateRequest, Unit::class.java
        )
    }

    /**
     * Verifies biometric image against a previously stored face image.
     *
     * @param tenantSecret for tenant authentication.
     * @param minimumMatchLevel added as query parameter when not 0.
     * @param scanSessionId an object that contains details of the verification.
     */
    suspend fun verifyFace(
        tenantSecret: String, minimumMatchLevel: Int, scanSessionId: FaceVerifyInput
    ): String {
        // 0 omits the parameter so the server applies its own default. Any other value, negatives
        // included, is sent, e.g. 3 gives "?minimumMatchLevel=3".
        val minimumMatchLevelQueryParam = if (minimumMatchLevel == 0) "" else "?minimumMatchLevel=$minimumMatchLevel"
        val url = "api/v3/face/t/verify$minimumMatchLevelQueryParam"

        return networkRequestManager.executeRequest(
            url, HttpMethod.POST, mapOf(
                Pair("Authorization", tenantSecret),
                Pair("Accept", "*/*")
            ), scanSessionId, String::class.java
        )
    }

    /**
     * Fetches the results of a face match verification session.
     *
     * @param tenantSecret for tenant authentication.
     * @param faceMatchId the ID of the verification session to retrieve.
     */
    suspend fun fetchVerification(
        tenantSecret: String, faceMatchId: String
    ): String {

        // faceMatchId is inserted into the path without encoding, so it must not contain '/', '?'
        // or '#'.
        val url = "api/v3/face/t/verify/$faceMatchId"

        return networkRequestManager.executeRequest(
            url, HttpMethod.GET, mapOf(
                Pair("Authorization", tenantSecret),
                Pair("Accept", "*/*")
            ), null, String::class.java
        )
    }

    /**
     * Compares previously sent biometric image with biometric image of a person from a document.
     *
     * @param tenantSecret for tenant authentication.
     * @param minimumMatchLevel added as query parameter when not 0.
     * @param matchRequest an object that contains details of biometric check.
     */
    suspend fun matchFace(
        tenantSecret: String, minimumMatchLevel: Int, matchRequest: FaceValidateRequest
    ): String {
        // Same rule as verifyFace: 0 omits minimumMatchLevel.
        val minimumMatchLevelQueryParam = if (minimumMatchLevel == 0) "" else "?minimumMatchLevel=$minimumMatchLevel"
        val url = "api/v3/face/t/match$minimumMatchLevelQueryParam"

        return networkRequestManager.executeRequest(
            url, HttpMethod.POST, mapOf(
                Pair("Authorization", tenantSecret),
                Pair("Accept", "*/*")
            ), matchRequest, String::class.java
        )
    }
}
