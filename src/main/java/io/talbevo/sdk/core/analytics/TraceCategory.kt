package io.talbevo.sdk.core.analytics

/**
 * The flow a trace belongs to; sent to the backend by name.
 */
enum class TraceCategory {
    ENROLLMENT,
    LOOKUP,
    READING,
    FACE_SESSION,
    ACCOUNT_RECOVERY,
    QAT_ID_READ
}
