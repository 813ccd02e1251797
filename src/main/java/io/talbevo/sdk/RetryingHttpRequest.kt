/*
 * Sends a multipart request to the client's base URL plus path, parses the response into clazz,
 * and retries once on transient failures. Each attempt rebuilds its headers from shared
 * preferences, then writes the text fields and files and executes the request.
 */
package io.talbevo.sdk

import android.content.SharedPreferences
import android.util.Base64
import io.talbevo.sdk.core.exceptions.ApiException
import kotlinx.coroutines.delay
import java.io.IOException
import java.util.UUID

@Throws(Exception::class)
suspend fun <T : Any> executeMultipartRequest(
    extraHeaders: Map<String, String>?,
    client: NetworkManager,
    path: String,
    fields: Map<String, Any?>?,
    files: List<Any?>?,
    clazz: Class<T>
): T? {
    val maxAttempts = 2 // Initial attempt + 1 retry
    val retryDelayMs = 1000L // 1 second delay between retries

    for (attempt in 0..<maxAttempts) {
        try {
            val headers = LinkedHashMap<String, String>()
            if (extraHeaders != null) headers.putAll(extraHeaders)

            // Device info
            val prefs: SharedPreferences =
                client.preferences.sharedPreferences
            val nfcAvailable: Boolean =
                prefs.getBoolean("key_device_nfc_available", false)
            val deviceIdentifier: String? =
                prefs.getString("device_identifier", "")
            val info = DeviceUtils.buildDeviceInfoJson(nfcAvailable, deviceIdentifier)
            // The device info JSON is sent Base64 encoded without line breaks, so it fits in a
            // single header value.
            headers["UQ-Device-Info"] =
                Base64.encodeToString(info.toByteArray(), Base64.NO_WRAP)

            // Request, session, nonce and user identifiers
            headers["UQ-Request-ID"] = UUID.randomUUID().toString()
            // The session, nonce and user headers are added only when the stored value is
            // non-empty, and the sessionId variable is reused for all three reads.
            var sessionId: String? =
                prefs.getString("key_session_id", "")
            if (!sessionId.isNullOrEmpty()) headers["UQ-Session-ID"] = sessionId
            sessionId = prefs.getString("key_nonce", "")
            if (!sessionId.isNullOrEmpty()) headers["UQ-Nonce"] = sessionId
            sessionId = prefs.getString("KEY_USER_ID", "")
            if (!sessionId.isNullOrEmpty()) headers["UQ-User-ID"] = sessionId

            val url = client.apiBaseUrl + path
            val request = MultipartRequest(url, headers)

            // Each field value is sent as its toString, so a null value becomes the text "null".
            fields?.forEach { (name, value) -> request.writeTextField(name, value.toString()) }

            files?.forEach { file ->
                file as MultipartFile
                request.writeFileField(
                    file.fieldName,
                    file.fileName,
                    file.contentType,
                    file.file
                )
            }

            return request.execute(clazz)
        } catch (e: Exception) {
            // IOExceptions, 5xx server errors and 408 timeouts are retried; for example, a 503
            // retries once, while a 404 fails at once.
            val shouldRetry = when (e) {
                is IOException -> true
                is ApiException -> e.errorCode >= 500 || e.errorCode == 408
                else -> false
            }

            if (!shouldRetry || attempt == maxAttempts - 1) throw e

            val logMessage = "retrying... $attempt"
            delay(retryDelayMs)
        }
    }

    throw Exception("HTTP request failed after 2 attempts")
}
