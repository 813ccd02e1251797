package io.talbevo.sdk.core.analytics

/**
 * The screen a trace comes from; sent to the backend by name.
 */
enum class TracePage {
    SCAN,
    LOOKUP,
    LOOKUP_OTP,
    READ,
    FACE,
    BACKGROUND_CHECK
}
