/*
 * A BaseViewModel that only carries a FaceApiService as faceRepository.
 */
package io.talbevo.sdk

internal class FaceRepositoryWrapper(
    val faceRepository: FaceApiService
) : BaseViewModel()
