package io.talbevo.sdk.core.exceptions

/**
 * A failed backend call: the HTTP status code and the error and message of the error body (empty
 * when the body had none).
 */
class ApiException(
    val errorCode: Int,
    val error: String,
    val errorMessage: String
) : Exception(errorMessage) {
    /** The readers' name for [error], the error body's reason. */
    val errorReason: String get() = error
}
