package io.talbevo.sdk

/** The face detector's name for a detection (box and score). */
internal typealias FaceDetection2 = FaceDetection
