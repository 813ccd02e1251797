package io.talbevo.sdk

import android.os.Parcelable
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import kotlinx.parcelize.Parcelize

/**
 * What a face session hands to the face screen. [fetchResult] is the builder's
 * returnDataForIncompleteSession: the session's data is fetched even when the face step fails.
 */
@Parcelize
class FaceSessionConfig(
    val facialRecognitionSpecification: FacialRecognitionSpecification,
    val nonce: String,
    val sessionId: String,
    val userId: String,
    val secureWindowDisabled: Boolean,
    val fetchResult: Boolean
) : Parcelable
