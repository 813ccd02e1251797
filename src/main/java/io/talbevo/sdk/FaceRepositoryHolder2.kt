package io.talbevo.sdk

/**
 * This class will hold the face repository instance.
 */
class FaceRepositoryHolder2(val faceRepository: FaceApiService) : BaseViewModel()
