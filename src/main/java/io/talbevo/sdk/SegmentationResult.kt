package io.talbevo.sdk

import org.opencv.core.Mat

/**
 * Document segmentation: the document mask as a Mat (null when the model did not run), owned by
 * the caller, and the execution log.
 */
data class SegmentationResult(
    val mat: Mat?,
    val executionLog: String
)
