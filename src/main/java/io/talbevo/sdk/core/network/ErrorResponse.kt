package io.talbevo.sdk.core.network

/**
 * The backend's error body. Fields absent from the JSON stay empty.
 */
data class ErrorResponse(
    val error: String = "",
    val message: String = ""
)
