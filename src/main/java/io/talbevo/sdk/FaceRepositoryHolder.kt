/*
 * A BaseViewModel that only carries a FaceApiService as faceRepository.
 */
package io.talbevo.sdk

internal class FaceRepositoryHolder(
    val faceRepository: FaceApiService
) : BaseViewModel()
