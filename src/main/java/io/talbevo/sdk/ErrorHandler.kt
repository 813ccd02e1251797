/*
 * Turns a failed request into either a toast that lets the flow continue or a terminal error that
 * finishes the calling activity. handleError branches on the status code of an ApiException and
 * shows localized messages, some of them chosen by getErrorMessageId. It calls finishWithError
 * only when it ends with a non-null error type. The count of consecutive 500 responses lives in
 * the companion object, so every ErrorHandler instance shares it, and it is reset only when the
 * third 500 arrives.
 */
package io.talbevo.sdk

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.widget.Toast
import io.talbevo.sdk.core.exceptions.ApiException

internal class ErrorHandler(private val context: Context) {
    /**
     * Returns the ReadErrorType the activity was finished with. It returns null when the error was
     * only shown, or silently ignored, and the caller may carry on. isShowMessage controls the
     * toasts for status codes but not the one for throwables that are not API errors.
     */
    fun handleError(
        listener: ActivityCallbacks, apiError: Throwable, isShowMessage: Boolean
    ): ReadErrorType? {
        // Stays UNEXPECTED_ERROR for status codes with no branch, so a 404, for example, finishes
        // the activity with this type.
        var errorType: ReadErrorType? = ReadErrorType.UNEXPECTED_ERROR
        var message: String
        if (apiError is ApiException) {
            when (apiError.errorCode) {
                400 -> if ("SESSION_EXPIRED_OR_NOT_FOUND" == apiError.errorMessage) {
                    errorType = ReadErrorType.INVALID_SESSION
                } else {
                    // Signature and validation failures while reading a document are swallowed
                    // without a toast. Every other 400 message is looked up, so INVALID_INPUT
                    // shows uq_error_invalid_input.
                    if (isShowMessage && "READ_DOCUMENT_INVALID_SIGNATURE" != apiError.errorMessage && "READ_DOCUMENT_VALIDATION_FAILED" != apiError.errorMessage) {
                        message = context.getString(getErrorMessageId(apiError))
                        Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                            // The toast is centred horizontally only on releases below Android 11,
                            // and each toast in this handler repeats the same pattern.
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                            }
                        }.show()
                    }
                    errorType = null
                }

                401 -> errorType = ReadErrorType.INVALID_SESSION
                403 -> errorType = ReadErrorType.FORBIDDEN
                408 -> {
                    if (isShowMessage) {
                        message = context.getString(R.string.uq_error_network_unavailable)
                        Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                            }
                        }.show()
                    }
                    errorType = null
                }

                413 -> errorType = ReadErrorType.PAYLOAD_ERROR
                500 -> {
                    // Internal errors are retried twice before being reported
                    if (retryCount > 1) {
                        retryCount = 0
                        errorType = ReadErrorType.INTERNAL_ERROR
                    } else {
                        retryCount++
                        if (isShowMessage) {
                            message = context.getString(R.string.uq_error_internal_error)
                            Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                                }
                            }.show()
                        }
                        errorType = null
                    }
                }

                503 -> {
                    if (isShowMessage) {
                        message = context.getString(R.string.uq_error_service_unavailable)
                        Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                            }
                        }.show()
                    }
                    errorType = null
                }

                504 -> {
                    if (isShowMessage) {
                        message = context.getString(R.string.uq_error_request_timeout)
                        Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                            }
                        }.show()
                    }
                    errorType = null
                }

                else -> {}
            }
        } else {
            // Any throwable that is not an ApiException always shows the generic message, even
            // when isShowMessage is false, and never finishes the activity.
            message = context.getString(R.string.uq_error_something_wrong)
            Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                }
            }.show()
            errorType = null
        }
        // The listener must be a BaseActivity2, or the cast throws. This call is reached only when
        // the error type is non-null.
        errorType?.let { (listener as BaseActivity2).finishWithError(it, null) }
        return errorType
    }

    companion object {
        /**
         * Static and mutable, so the 500 counter persists across handler instances, and no other
         * status code resets it.
         */
        @JvmField
        var retryCount = 0

        @JvmStatic
        fun getErrorMessageId(error: ApiException): Int {
            val errorMessageId = when (error.errorMessage) {
                "SESSION_EXPIRED_OR_NOT_FOUND" -> R.string.uq_error_session_expired_or_not_found
                "INVALID_INPUT" -> R.string.uq_error_invalid_input
                "SCAN_DOCUMENT_NOT_RECOGNIZED" -> R.string.uq_error_scan_document_not_recognized
                "SCAN_DOCUMENT_FRONT_BACK_MISMATCH" -> R.string.uq_error_scan_document_front_back_mismatch
                "SCAN_DOCUMENT_EDIT_NOT_ENABLED" -> R.string.uq_error_scan_document_edit_not_enabled
                "SCAN_DOCUMENT_EXPIRED" -> R.string.uq_error_scan_document_expired
                "READ_DOCUMENT_INVALID_SIGNATURE" -> R.string.uq_error_read_document_invalid
                "READ_DOCUMENT_VALIDATION_FAILED" -> R.string.uq_error_read_document_invalid
                "READ_DOCUMENT_EXPIRED" -> R.string.uq_error_read_document_expired
                "FACE_NO_MATCH" -> R.string.uq_error_face_no_match
                "FACE_LIVENESS_FAILED" -> R.string.uq_error_face_liveness_failed
                "FACE_ZOOM_LIVENESS_FAILED" -> R.string.uq_error_face_liveness_failed
                "FACE_ZOOM_LIVENESS_RETRY" -> R.string.uq_error_face_liveness_retry
                else -> {
                    when (error.errorCode) {
                        503 -> R.string.uq_error_service_unavailable
                        504 -> R.string.uq_error_request_timeout
                        else -> R.string.uq_error_something_wrong
                    }
                }
            }
            return errorMessageId
        }
    }
}
