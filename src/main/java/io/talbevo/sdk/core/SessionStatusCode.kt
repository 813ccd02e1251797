/*
 * Codes for how a session ended. Each holds a mutable message that starts empty and is set at
 * runtime. Since enum constants are single instances, a set message is seen by every later user of
 * that constant.
 */
package io.talbevo.sdk.core

//Session status codes
enum class SessionStatusCode(var message: String) {
    //Cancelled
    USER_CANCEL(""),
    SESSION_EXPIRED(""),
    //Exceptions
    UNEXPECTED_ERROR(""),
    @Deprecated("SESSION_INVALIDATED is deprecated")
    SESSION_INVALIDATED(""),
    SESSION_INVALIDATED_CHIP_VALIDATION_FAILED(""),
    SESSION_INVALIDATED_READING_NOT_SUPPORTED(""),
    SESSION_INVALIDATED_READING_INVALID_DOCUMENT(""),
    SESSION_INVALIDATED_READING_AUTHENTICATION_FAILED(""),
    SESSION_INVALIDATED_FACE_RECOGNITION_TOO_MANY_ATTEMPTS(""),
    SESSION_INVALIDATED_OTP_TOO_MANY_ATTEMPTS(""),
    SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE(""),
    SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED("")
}
