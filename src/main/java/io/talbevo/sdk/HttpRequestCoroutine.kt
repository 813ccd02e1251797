/*
 * Sends one JSON request to the NetworkManager's base URL and returns the parsed response, making
 * at most two attempts. Each attempt opens a new HttpURLConnection and sets headers in order:
 * transport and JSON headers, then the caller's headers, then identity headers read from shared
 * preferences. It then writes the body, if there is one, and reads the response. A 2xx body goes
 * through NetworkManager.parseResponse, 204 yields null, and any other code becomes an
 * ApiException. On the first attempt, a 5xx, a 408 or an IOException is retried after one second
 * instead.
 */
package io.talbevo.sdk

import android.util.Base64
import com.google.gson.JsonSyntaxException
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.core.network.ErrorResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.UUID
import kotlinx.coroutines.delay

internal suspend fun NetworkManager.executeHttpRequest(
    path: String,
    method: HttpMethod,
    body: Any? = null,
    customHeaders: Map<String, String>? = null,
    responseType: Class<*>
): Any? {
    val maxAttempts = 2
    var attempt = 0

    while (attempt < maxAttempts) {
        // path is appended to apiBaseUrl as is, so it must carry any separator the base lacks. A
        // new connection is needed per attempt because finally disconnects the previous one.
        val urlConnection = (URL(this.apiBaseUrl + path).openConnection() as? HttpURLConnection)
            ?: throw Exception("Cannot open HttpURLConnection")

        urlConnection.apply {
            requestMethod = method.name
            connectTimeout = 15000
            // Connect waits up to 15 s and each read up to 70 s; a timeout surfaces as an
            // IOException in the catch below.
            readTimeout = 70000
            useCaches = false
            // Redirects are not followed, so a 302 reaches the error branch and becomes
            // ApiException(302, ...).
            instanceFollowRedirects = false

            if (method != HttpMethod.GET) {
                doOutput = true
                if (body != null) {
                    // With a body, the request is streamed in chunks of the default size, so its
                    // length need not be known beforehand.
                    setChunkedStreamingMode(0)
                    setRequestProperty("Transfer-Encoding", "chunked")
                }
                setRequestProperty("Content-Type", "application/json; utf-8")
                setRequestProperty("Cache-Control", "no-cache")
                setRequestProperty("Accept", "application/json")
            }

            // app-specific headers first
            customHeaders?.forEach { (k, v) -> setRequestProperty(k, v) }

            // Set after the caller's headers, so it replaces any caller value; each retry carries
            // a new ID.
            setRequestProperty("UQ-Request-ID", UUID.randomUUID().toString())

            fun getDeviceInfo(): String {
                val nfcAvailable = this@executeHttpRequest.preferences.sharedPreferences
                    .getBoolean("key_device_nfc_available", false)
                val deviceIdentifier = this@executeHttpRequest.preferences.sharedPreferences
                    .getString("device_identifier", "")
                return DeviceUtils.buildDeviceInfoJson(nfcAvailable, deviceIdentifier)
            }

            // NO_WRAP keeps the Base64 text free of line breaks, which a header value cannot
            // contain.
            setRequestProperty(
                "UQ-Device-Info",
                Base64.encodeToString(
                    getDeviceInfo().toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
            )

            // session-id if missing
            if (getRequestProperty("UQ-Session-ID") == null) {
                // Reached only when the caller's headers did not supply a session ID; an empty
                // stored ID adds no header.
                val sessionId = this@executeHttpRequest.preferences.sharedPreferences
                    .getString("key_session_id", "")
                if (!sessionId.isNullOrEmpty()) {
                    setRequestProperty("UQ-Session-ID", sessionId)
                }
            }

            // A missing or empty stored nonce or user ID omits that header, while a non-empty one
            // replaces any caller value.
            this@executeHttpRequest.preferences.sharedPreferences
                .getString("key_nonce", "")
                ?.takeIf { it.isNotEmpty() }
                ?.let { setRequestProperty("UQ-Nonce", it) }

            this@executeHttpRequest.preferences.sharedPreferences
                .getString("KEY_USER_ID", "")
                ?.takeIf { it.isNotEmpty() }
                ?.let { setRequestProperty("UQ-User-ID", it) }
        }

        try {
            // The stream is closed by use before responseCode is read, which completes the
            // request.
            if (body != null) {
                urlConnection.outputStream.use { os ->
                    val input = JsonMapper.mapper.toJson(body).toByteArray(Charsets.UTF_8)
                    os.write(input, 0, input.size)
                }
            }

            val responseCode = urlConnection.responseCode
            when {
                responseCode in 200..299 -> {
                    // 204 has no body, so null is returned without reading the input stream.
                    if (responseCode == 204) return null as Any?
                    val text = BufferedReader(InputStreamReader(urlConnection.inputStream)).use { it.readText() }
                    return NetworkManager.parseResponse(this, text, responseType)
                }
                else -> {
                    // errorStream is null when the error response has no body.
                    val errorText = urlConnection.errorStream?.let { BufferedReader(InputStreamReader(it)).use { r -> r.readText() } } ?: ""
                    // server errors and request timeouts are retried once
                    if ((responseCode >= 500 || responseCode == 408) && attempt < maxAttempts - 1) {
                        // The code then falls through to finally and attempt++, so the loop
                        // retries. Example: 503, wait 1 s, 503 again, then ApiException(503, ...).
                        delay(1000)
                    } else {
                        // error and message stay empty when the body is blank or is not valid
                        // ErrorResponse JSON.
                        var error = ""
                        var message = ""
                        if (!errorText.isBlank()) {
                            try {
                                val parsed = JsonMapper.mapper.fromJson(errorText, ErrorResponse::class.java)
                                error = parsed.error
                                message = parsed.message
                            } catch (_: JsonSyntaxException) {
                                // unparsable error body: error and message stay empty
                                message = ""
                            }
                        }
                        throw ApiException(responseCode, error, message)
                    }
                }
            }
        } catch (e: Exception) {
            // UnknownHostException and SocketTimeoutException are IOExceptions too, so they are
            // mapped below only on the last attempt. The finally block still disconnects before
            // continue.
            if (e is IOException && attempt < maxAttempts - 1) {
                delay(1000)
                attempt++
                continue
            }
            // Last-attempt mapping: an unresolvable host reports 408 and a timeout reports 504,
            // both with empty texts; every other exception is rethrown unchanged.
            val mappedException = when (e) {
                is UnknownHostException -> ApiException(408, "", "")
                is SocketTimeoutException -> ApiException(504, "", "")
                else -> e
            }
            throw mappedException
        } finally {
            urlConnection.disconnect()
        }
        attempt++
    }
    throw Exception("HTTP request failed after $maxAttempts attempts")
}
