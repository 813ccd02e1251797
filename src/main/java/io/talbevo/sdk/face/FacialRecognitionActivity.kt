package io.talbevo.sdk.face

/** The face fragment's name for its host, the face screen. */
internal typealias FacialRecognitionActivity = io.talbevo.sdk.face.ui.VerificationActivity
