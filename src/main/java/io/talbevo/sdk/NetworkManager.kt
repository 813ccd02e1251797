/*
 * Resolves the API base URL from a string resource and runs HTTP calls on the IO dispatcher. The
 * resource URL is kept only if it starts with https and its host ends with one of
 * IOUtils.trustedDomains. Otherwise IOUtils.encodedEndpoint is used. Requests and multipart
 * uploads are passed on to helper functions together with this manager, and parseResponse turns
 * response text into the requested class.
 */
package io.talbevo.sdk

import android.content.Context

import java.io.IOException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkManager(
    context: Context,
    val preferences: PreferenceStore
) {
    val apiBaseUrl : String
    init {
        val trustedDomains = IOUtils.trustedDomains
        var url = context.getString(R.string.uq_api_base_url)
        if (!url.endsWith("/")) url = "$url/"

        // The prefix is compared in lowercase, so an uppercase HTTPS scheme passes too.
        if (!url.lowercase().startsWith("https")) {
            apiBaseUrl = IOUtils.encodedEndpoint
        } else {
            url = try {
                val base = URL(url)
                var isTrustedDomain = false
                for (d in trustedDomains) {
                    // This is a suffix match on the lowercased host. A malformed URL throws in
                    // URL() and also falls back through the catch below.
                    if (base.host.lowercase().endsWith(d)) {
                        isTrustedDomain = true
                        break
                    }
                }
                if (isTrustedDomain) url else IOUtils.encodedEndpoint
            } catch (_: Exception) {
                IOUtils.encodedEndpoint
            }
            apiBaseUrl = url
        }
    }

    /**
     * T is erased, so the cast never fails here, and a type mismatch shows up where the caller
     * uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> executeRequest(
        endpoint: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        body: Any?,
        clazz: Class<out T>
    ): T = withContext(Dispatchers.IO) {
        executeHttpRequest(endpoint, method, body, headers, clazz) as T
    }

    suspend fun <T : Any> executeMultipartRequest(
        endpoint: String,
        headers: Map<String, String>,
        formParams: Map<String, Any?>?,
        formParts: List<Any?>,
        clazz: Class<T>
    ): T? = withContext(Dispatchers.IO) {
        io.talbevo.sdk.executeMultipartRequest(headers, this@NetworkManager, endpoint, formParams, formParts, clazz)
    }

    // Other names the readers call executeMultipartRequest by.
    suspend fun <T : Any> postMultipart(endpoint: String, headers: Map<String, String>, formParams: Map<String, Any?>?, formParts: List<Any?>, clazz: Class<T>): T? =
        executeMultipartRequest(endpoint, headers, formParams, formParts, clazz)

    suspend fun <T : Any> upload(endpoint: String, headers: Map<String, String>, formParams: Map<String, Any?>?, formParts: List<Any?>, clazz: Class<T>): T? =
        executeMultipartRequest(endpoint, headers, formParams, formParts, clazz)

    companion object {
        @Throws(IllegalStateException::class)
        fun parseResponse(networkManager: NetworkManager, text: String, clazz: Class<*>): Any? {
            return try {
                // String targets get the raw text unchanged, and every other class is parsed by
                // Gson. Only an IOException is rewrapped as IllegalStateException.
                if (clazz == String::class.java) return text
                JsonMapper.gson.fromJson(text, clazz)
            } catch (e: IOException) {
                throw IllegalStateException(e.message, e)
            }
        }
    }
}
