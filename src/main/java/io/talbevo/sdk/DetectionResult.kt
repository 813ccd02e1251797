package io.talbevo.sdk

/** The eyes-and-mouth detector's result: the face parts kept and the execution log. */
data class DetectionResult(
    val faceStates: List<FaceState>,
    val debugInfo: String
)
