/*
 * A BaseViewModel subclass that holds a FaceApiService and adds no behaviour.
 */
package io.talbevo.sdk

internal class FaceRecognitionViewModel(val faceRepository: FaceApiService) : BaseViewModel()
