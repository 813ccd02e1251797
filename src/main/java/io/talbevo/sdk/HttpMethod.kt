package io.talbevo.sdk

/**
 * The name is sent as the request method.
 */
enum class HttpMethod {
    GET,
    POST,
    PUT
}
