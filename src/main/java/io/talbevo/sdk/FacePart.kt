package io.talbevo.sdk

/** The face parts the eyes-and-mouth model tells apart, in the order of its class channels. */
enum class FacePart {
    MOUTH,
    RIGHT_EYE_OPEN,
    LEFT_EYE_OPEN,
    RIGHT_EYE_CLOSE,
    LEFT_EYE_CLOSE
}
