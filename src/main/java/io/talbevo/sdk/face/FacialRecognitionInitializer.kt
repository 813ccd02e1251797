package io.talbevo.sdk.face

/** TalbevoSDK's name for the face model store: building one loads the face models. */
internal typealias FacialRecognitionInitializer = io.talbevo.sdk.FaceModelStore
