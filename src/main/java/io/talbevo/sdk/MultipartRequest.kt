/*
 * Streams a multipart/form-data POST over HttpURLConnection and turns the reply into a Gson-parsed
 * object or an ApiException. The constructor configures the connection, applies the caller's
 * headers and opens the body stream. writeTextField and writeFileField each append one
 * boundary-delimited part and flush it. execute writes the closing delimiter, reads the status and
 * disconnects. Calls must go constructor, parts, then a single execute, because execute closes the
 * stream and the connection.
 */
package io.talbevo.sdk

import com.google.gson.JsonSyntaxException
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.core.network.ErrorResponse
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.security.SecureRandom

class MultipartRequest(url: String, header: LinkedHashMap<String, String>) {

    /**
     * Shared with BoundaryGenerator, which draws each boundary from it.
     */
    companion object {
        @JvmField
        val random = SecureRandom()
    }

    /**
     * Fixed per request; the same value must appear in the Content-Type header and in every part
     * delimiter for the server to split the body.
     */
    private val boundary: String = BoundaryGenerator.generateBoundary()
    private val lineEnd: String = "\r\n"
    private val boundaryPrefix: String = "--"

    private val connection: HttpURLConnection
    private val output: DataOutputStream

    init {
        connection = URL(url).openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.doOutput = true
        // Redirects are not followed, so a 3xx reply lands in execute's non-2xx branch and becomes
        // an ApiException.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        // Timeouts are in milliseconds: 70 s to read, 15 s to connect.
        connection.readTimeout = 70000
        connection.connectTimeout = 15000
        // A chunk length of 0 selects the default chunk size, so the body streams without a
        // Content-Length having to be known in advance.
        connection.setChunkedStreamingMode(0)
        connection.setRequestProperty("Transfer-Encoding", "chunked")
        connection.setRequestProperty("Connection", "Keep-Alive")
        connection.setRequestProperty("Cache-Control", "no-cache")
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("Content-Type",
            "multipart/form-data;boundary=" + this.boundary)

        // Entries are applied in insertion order, and setRequestProperty overwrites, so a key
        // matching one set above replaces it.
        for (entry in header) {
            addHeader(entry.key, entry.value)
        }

        // Opening the output stream connects, so setRequestProperty, and with it addHeader, throws
        // IllegalStateException after this point. Extra headers must therefore come through the
        // constructor map.
        output = DataOutputStream(connection.outputStream)
    }

    /**
     * Adds a form field to the request.
     */
    fun writeTextField(name: String, value: String) {
        output.writeBytes("$boundaryPrefix$boundary$lineEnd")
        output.writeBytes("Content-Disposition: form-data; name=\"$name\"" + this.lineEnd)
        output.writeBytes("Content-Type: text/plain; charset=UTF-8" + this.lineEnd)
        output.writeBytes(lineEnd)
        // Only the value is encoded as UTF-8; writeBytes keeps just the low byte of each char, so
        // the name should be ASCII.
        output.write((value + this.lineEnd).toByteArray(Charsets.UTF_8))
        output.flush()
    }

    /**
     * Adds a header field to the request.
     */
    fun addHeader(name: String, value: String) {
        connection.setRequestProperty(name, value)
    }

    /**
     * Adds a file field to the request.
     */
    fun writeFileField(fieldName: String, fileName: String, contentType: String,
                       uploadFile: ByteArray) {
        output.writeBytes("$boundaryPrefix$boundary$lineEnd")
        output.writeBytes("Content-Disposition: form-data; name=\"" + fieldName +
                "\";filename=\"" + fileName + "\"" + this.lineEnd)
        output.writeBytes("Content-Type: $contentType")
        output.writeBytes(this.lineEnd)
        output.writeBytes("Content-Transfer-Encoding: binary")
        output.writeBytes(this.lineEnd)
        output.writeBytes(this.lineEnd)
        // An empty file still writes its part headers and blank line, leaving an empty part body.
        if (uploadFile.isNotEmpty()) {
            output.write(uploadFile)
        }
        // This CRLF ends the part body before the next delimiter.
        output.writeBytes(this.lineEnd)
        output.flush()
    }

    /**
     * Completes the request and returns the Gson-deserialized response from the server.
     *
     * @param outputClass The class to deserialize the response into.
     * @return An instance of outputClass, or null for a response without content.
     */
    fun <T : Any> execute(outputClass: Class<T>): T? {
        try {
            ////////////close it///////////
            output.writeBytes("$boundaryPrefix${this.boundary}$boundaryPrefix$lineEnd")
            output.flush()
            // Closing ends the chunked body; any later write fails, so execute can run only once.
            output.close()

            val httpStatusCode = connection.responseCode
            // contracts of the API of the server, we can return null in case of 204.
            if (httpStatusCode !in 200..299) {
                // Throw ApiException with Response parameters.
                val errorString = connection.errorStream?.let { stream ->
                    BufferedReader(InputStreamReader(stream)).use { it.readText() }
                } ?: ""

                var error = ""
                var message = ""
                // A blank or non-JSON error body leaves error and message empty, e.g. a 500 with
                // an HTML page gives ApiException(500, "", "").
                if (errorString.isNotBlank()) {
                    try {
                        val errorResponse = JsonMapper.gson.fromJson(errorString,
                            ErrorResponse::class.java)
                        error = errorResponse.error
                        message = errorResponse.message
                    } catch (e: JsonSyntaxException) {
                    }
                }

                throw ApiException(httpStatusCode, error, message)
            }

            // A 204 returns null without reading any body.
            if (httpStatusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                return null
            }

            val inputStream = BufferedInputStream(connection.inputStream)
            val responseStream = BufferedReader(InputStreamReader(inputStream))
                .use { it.readText() }
            return JsonMapper.gson.fromJson(responseStream, outputClass)
        } catch (e: IOException) {

            // An unknown host is reported as 408 and a connect or read timeout as 504; any other
            // IOException is rethrown unchanged.
            if(e is UnknownHostException) {
                throw ApiException(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "", "")
            }

            if (e is SocketTimeoutException) {
                throw ApiException(HttpURLConnection.HTTP_GATEWAY_TIMEOUT, "", "")
            }

            throw e
        } finally {
            // Runs on every path, including after a throw.
            connection.disconnect()
        }
    }
}
