/*
 * Carries the token, match level and face request for a face validation call, with Gson field
 * names fixed by annotations; toString labels it Params.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

internal data class FaceValidateParams(
    @SerializedName("token")
    val token: String,
    @SerializedName("matchLevel")
    val matchLevel: Int,
    @SerializedName("faceValidateRequest")
    val faceValidateRequest: FaceValidateRequest
) {
    override fun toString(): String =
        "Params(token=$token, matchLevel=$matchLevel, faceValidateRequest=$faceValidateRequest)"
}
