package io.talbevo.sdk.reader.qat.id.view

/** An error of the Qatar ID reader with its code. */
class GenericException(message: String, val code: ErrorCode) : Exception(message) {
    override fun toString(): String = "GenericException(code=$code, message=$message)"
}
