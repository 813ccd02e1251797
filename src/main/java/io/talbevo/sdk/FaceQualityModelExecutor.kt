package io.talbevo.sdk

/** The face model store's name for the face quality executor. */
typealias FaceQualityModelExecutor = FaceQualityDetectionModelExecutor
