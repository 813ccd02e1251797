package io.talbevo.sdk

/** One move the person is asked to make in an active liveness check. */
enum class LivenessAction {
    FACE_MOVE_CLOSER,
    FACE_MOVE_FURTHER,
    FACE_TILT_RIGHT,
    FACE_TILT_LEFT,
    FACE_TURN_RIGHT,
    FACE_TURN_LEFT
}
