/*
 * Request parameters for a face verification call, which Gson serialises under the keys in the
 * SerializedName annotations. Equality, hashing and text form are written out by hand over all
 * five fields.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

internal class FaceVerificationParams(
    @field:SerializedName("token")
    var token: String,
    @field:SerializedName("enrollFace")
    val enrollFace: Boolean,
    @field:SerializedName("queryString")
    val queryString: String,
    @field:SerializedName("enableOneToNVerification")
    val enableOneToNVerification: Boolean,
    @field:SerializedName("faceValidateRequest")
    val faceValidateRequest: FaceValidateRequest
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceVerificationParams) return false
        if (token != other.token) return false
        if (enrollFace != other.enrollFace) return false
        if (queryString != other.queryString) return false
        if (enableOneToNVerification != other.enableOneToNVerification) return false
        if (faceValidateRequest != other.faceValidateRequest) return false
        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        // Booleans fold in as 1 or 0, so two params differing only in enrollFace get hashes that
        // differ by 31 cubed, 29791, in wrapping Int arithmetic.
        result = 31 * result + (if (enrollFace) 1 else 0)
        result = 31 * result + queryString.hashCode()
        result = 31 * result + (if (enableOneToNVerification) 1 else 0)
        result = 31 * result + faceValidateRequest.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(" +
                "token=$token, " +
                "enrollFace=$enrollFace, " +
                "queryString=$queryString, " +
                "enableOneToNVerification=${enableOneToNVerification}, " +
                "faceValidateRequest=$faceValidateRequest" +
                ")"
    }

}
