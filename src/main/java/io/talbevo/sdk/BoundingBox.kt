package io.talbevo.sdk

/**
 * A box in model-input space (224 x 224): its edges, its size and its area. The area defaults to
 * width x height; a rejected box carries area -1.
 */
data class BoundingBox(
    val xMin: Double,
    val yMin: Double,
    val xMax: Double,
    val yMax: Double,
    val width: Double,
    val height: Double,
    val area: Double = width * height
)
