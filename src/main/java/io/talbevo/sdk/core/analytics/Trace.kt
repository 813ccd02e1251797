/*
 * Trace holds one analytics event from a session: its category, event and status, plus an optional
 * page, status code, message, document type and device identifier. Its timestamp is stamped when
 * the object is built unless the caller passes one. needsRateLimiting checks the status code
 * against a fixed set of document-scan and face-capture feedback codes.
 */
package io.talbevo.sdk.core.analytics

import io.talbevo.sdk.SyncState
import io.talbevo.sdk.core.domain.model.DocumentType
import java.util.Date

/**
 * As a data class, equality and hashCode include the timestamp, so two traces that differ only in
 * creation time are not equal.
 */
data class Trace(
    val sessionId: String,
    val category: TraceCategory,
    val event: TraceEvent,
    val status: TraceStatus,
    val page: TracePage? = null,
    val statusCode: TraceStatusCode? = null,
    val statusMessage: String? = null,
    val documentType: DocumentType? = null,
    val timestamp: Date = Date(System.currentTimeMillis() + SyncState.lastSyncTime),
    val deviceIdentifier: String? = null,
) {

    /**
     * Returns true only when statusCode is one of the listed feedback codes.
     */
    fun needsRateLimiting(): Boolean {
        // A null statusCode gives false, because the set holds no null.
        return statusCode in RATE_LIMITED_STATUS_CODES
    }

    companion object {
        /**
         * Any code not listed here gives false from needsRateLimiting; adding a code here puts its
         * traces under rate limiting.
         */
        private val RATE_LIMITED_STATUS_CODES = setOf(
            TraceStatusCode.SCAN_DOCUMENT_DARK_ENVIRONMENT_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_INCORRECT_POSITION_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_INCORRECT_DISTANCE_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_BLUR_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_INCORRECT_TYPE_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_INCORRECT_SIDE_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_GLARE_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_ID_PHOTO_BAD_QUALITY_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_SCREEN_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_PRINT_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_ID_PHOTO_TAMPERING_DETECTED,
            TraceStatusCode.SCAN_DOCUMENT_FINGER_DETECTED,
            TraceStatusCode.FACE_INCORRECT_POSITION_DETECTED,
            TraceStatusCode.FACE_INCORRECT_DISTANCE_DETECTED,
            TraceStatusCode.FACE_DARK_ENVIRONMENT_DETECTED,
            TraceStatusCode.FACE_BLUR_DETECTED,
            TraceStatusCode.FACE_MOUTH_COVER_DETECTED,
            TraceStatusCode.FACE_EYES_COVER_DETECTED,
            TraceStatusCode.FACE_EYES_CLOSED_DETECTED,
            TraceStatusCode.FACE_SPOTLIGHT_DETECTED,
            TraceStatusCode.FACE_SHADOW_DETECTED,
            TraceStatusCode.FACE_EYES_SHADOW_DETECTED,
            TraceStatusCode.FACE_LIVENESS_MOVE_CLOSER,
            TraceStatusCode.FACE_LIVENESS_MOVE_FURTHER,
            TraceStatusCode.FACE_LIVENESS_TILT_RIGHT,
            TraceStatusCode.FACE_LIVENESS_TILT_LEFT,
            TraceStatusCode.FACE_LIVENESS_TURN_RIGHT,
            TraceStatusCode.FACE_LIVENESS_TURN_LEFT,
            TraceStatusCode.FACE_MULTIPLE_FACES_DETECTED
        )
    }
}
