package io.talbevo.sdk

/** The ID photo tampering result, under the name the document analyzer uses. */
typealias TamperingDetectionResult = IdPhotoTamperingResult
