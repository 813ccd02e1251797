/*
 * Holds one face detection: its box, its score and a source input size that defaults to 224.0.
 */
package io.talbevo.sdk

internal data class FaceDetection(
    val coordinates: BoundingBox,
    val score: Float,
    val sourceInputSize: Double = 224.0,
)
