/*
 * Creates a PostFaceViewModel from the five face API objects given at construction, and passes
 * those same instances to every model it builds.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class PostFaceViewModelFactory (
    private val postFaceValidate: PostFaceValidateApi,
    private val postFaceVerify: PostFaceVerifyApi,
    private val postFaceMatch: PostFaceMatchApi,
    private val postIncompleteFaceMatch: PostIncompleteFaceMatchApi,
    private val postIncompleteFaceVerify: PostIncompleteFaceVerifyApi
): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted: each call builds a new PostFaceViewModel and casts it
        // unchecked to T.
        return PostFaceViewModel(
            postFaceValidate,
            postFaceVerify,
            postFaceMatch,
            postIncompleteFaceMatch,
            postIncompleteFaceVerify
        ) as T
    }
}
