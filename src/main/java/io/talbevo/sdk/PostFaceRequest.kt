/*
 * Holds token, matchLevel and faceVerifyInput for Gson, which writes each under its SerializedName
 * key; toString labels the value Params.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class PostFaceRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("matchLevel")
    val matchLevel: Int,
    @SerializedName("faceVerifyInput")
    val faceVerifyInput: FaceVerifyInput
) {
    override fun toString(): String =
        "Params(token=$token, matchLevel=$matchLevel, faceVerifyInput=$faceVerifyInput)"
}
