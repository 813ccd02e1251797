package io.talbevo.sdk.core.analytics

/**
 * What happened on the page; sent to the backend by name. INIT traces reach the host Tracer but are
 * not sent to the backend.
 */
enum class TraceEvent {
    VIEW,
    START,
    INIT,
    IN_PROGRESS,
    COMPLETE,
    SKIP,
    FINISH,
    SUCCESS
}
