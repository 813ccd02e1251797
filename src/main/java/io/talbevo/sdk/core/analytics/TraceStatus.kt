package io.talbevo.sdk.core.analytics

/**
 * Outcome of the traced event; sent to the backend by name.
 */
enum class TraceStatus {
    SUCCESS,
    FAILURE
}
