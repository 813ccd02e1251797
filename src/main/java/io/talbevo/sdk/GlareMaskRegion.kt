package io.talbevo.sdk

/**
 * An area left out of the glare check, as fractions of the document's height (top, bottom) and
 * width (left, right).
 */
data class GlareMaskRegion(
    val top: Float,
    val bottom: Float,
    val left: Float,
    val right: Float
)
