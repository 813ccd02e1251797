package io.talbevo.sdk.reader.qat.id.view

/** Codes of the Qatar ID reader's errors (GenericException and the reading callback). */
enum class ErrorCode {
    READING_FAILED,
    NFC_ERROR
}
