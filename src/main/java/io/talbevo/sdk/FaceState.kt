/*
 * Pairs a face part with a box, a score and an input size defaulting to 224.
 */
package io.talbevo.sdk

data class FaceState(val facePart: FacePart,
                val coordinates: BoundingBox,
                val score: Float,
                val sourceInputSize: Double = 224.0)
