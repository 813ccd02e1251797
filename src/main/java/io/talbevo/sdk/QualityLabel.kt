package io.talbevo.sdk

/** The face quality classes; UNDEFINED when the model gives no usable answer. */
enum class QualityLabel {
    CLEAR,
    BLURRED,
    NOISE,
    HAZED,
    UNDEFINED
}
