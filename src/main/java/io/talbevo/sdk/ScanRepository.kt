/*
 * Builds the scan request URL and headers, then sends the form data as a multipart request and
 * parses the reply as OcrOutput.
 */
package io.talbevo.sdk

class ScanRepository(val networkManager: NetworkManager) {
    suspend fun scan(
        token: String,
        scanConfiguration: String?,
        formParams: Map<String, Any?>,
        formParts: List<Any?>,
        disableExpiryValidation: Boolean,
        ageVerification: Int
    ): OcrOutput? {
        // An ageVerification of -1 leaves out enableAgeVerification, and any other value, such as
        // 18, is sent as enableAgeVerification=18.
        val endpoint = if (ageVerification == -1) {
            "api/v3/scan?disableExpiryValidation=${disableExpiryValidation}"
        } else {
            "api/v3/scan?disableExpiryValidation=${disableExpiryValidation}&enableAgeVerification=${ageVerification}"
        }
        val headers = mutableMapOf(
            "Authorization" to token
        )
        // The configuration header is added only when a value is given.
        if (scanConfiguration != null) {
            headers["UQ-Scan-Configuration"] = scanConfiguration
        }
        return networkManager.executeMultipartRequest(endpoint, headers.toMap(), formParams, formParts, OcrOutput::class.java)
    }
}
