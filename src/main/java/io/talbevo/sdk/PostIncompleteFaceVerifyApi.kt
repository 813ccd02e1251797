package io.talbevo.sdk

/** Holds the face API service that FetchAndPostCoroutine fetches verifications through. */
internal class PostIncompleteFaceVerifyApi(val repository: FaceApiService)
