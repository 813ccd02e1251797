package io.talbevo.sdk

/** Holds the face API service that PostFaceCoroutine verifies through. */
internal class PostFaceVerifyApi(val service: FaceApiService)
