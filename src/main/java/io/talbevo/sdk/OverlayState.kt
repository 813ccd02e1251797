package io.talbevo.sdk

/** What the face oval shows: waiting for a face, holding, a refused frame, or a liveness gesture. */
enum class OverlayState {
    IDLE,
    PROCESSING,
    FAILURE,
    ACTIVE_LIVENESS
}

/** The face screen's other name for the oval's state. */
typealias ScanViewState = OverlayState
