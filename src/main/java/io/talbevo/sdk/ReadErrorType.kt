package io.talbevo.sdk

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * Why a step's screen ended without a result; sent back under "key_error". The declaration order
 * is part of the contract: AccountRecoveryActivity maps the ordinals (0 user cancel, 1 expired,
 * 6 too many face attempts, 11 camera unavailable, 12 camera permission). The screens name some
 * constants in other words: those names are the companion's aliases of the same constants.
 */
enum class ReadErrorType(@StringRes val messageResId: Int) : Serializable {
    USER_CANCELLED(R.string.uq_error_user_cancelled),
    SESSION_EXPIRED(R.string.uq_error_session_expired_or_not_found),
    UNEXPECTED_ERROR(R.string.uq_error_something_wrong),
    INVALID_SESSION(R.string.uq_error_session_expired_or_not_found),
    CHIP_VALIDATION_FAILED(R.string.uq_error_read_document_invalid),
    READING_NOT_SUPPORTED(R.string.uq_error_reader_unavailable),
    FACE_RECOGNITION_FAILED(R.string.uq_error_face_too_many_attempts),
    READING_INVALID_DOCUMENT(R.string.uq_error_read_document_invalid),
    OTP_TOO_MANY_ATTEMPTS(R.string.uq_error_otp_too_many_attempts),
    FORBIDDEN(R.string.uq_error_auth_token_missing),
    PAYLOAD_ERROR(R.string.uq_error_invalid_input),
    SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE(R.string.uq_error_camera_not_available),
    SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED(R.string.uq_error_camera_permission_denied),
    INTERNAL_ERROR(R.string.uq_error_internal_error);

    /** The same string, under the names the screens read it by. */
    val title: Int get() = messageResId
    val description: Int get() = messageResId
    val messageRes: Int get() = messageResId

    companion object {
        @JvmField val CLOSED_BY_USER = USER_CANCELLED
        @JvmField val INVALID_TOKEN = SESSION_EXPIRED
        @JvmField val INVALID_DOCUMENT = READING_INVALID_DOCUMENT
        @JvmField val TOO_MANY_FACE_RECOGNITION_ATTEMPTS = FACE_RECOGNITION_FAILED
        @JvmField val FACE_RECOGNITION_TOO_MANY_ATTEMPTS = FACE_RECOGNITION_FAILED
        @JvmField val CAMERA_NOT_AVAILABLE = SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE
        @JvmField val CAMERA_PERMISSION_NOT_GRANTED = SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED
        @JvmField val CAMERA_PERMISSION_DENIED = SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED
    }
}
