/*
 * Carries session request data: the token, an optional configuration, form fields and file parts,
 * the expired-document switch and a minimum age. Gson keys equal the property names.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class SessionParams(
    @SerializedName("token")
    val token: String,
    @SerializedName("configuration")
    val configuration: String?,
    @SerializedName("formFields")
    val formFields: Map<String, String>?,
    @SerializedName("fileParts")
    val fileParts: List<MultipartFile>?,
    @SerializedName("isExpiredDocumentAllowed")
    val isExpiredDocumentAllowed: Boolean,
    @SerializedName("minimumAge")
    val minimumAge: Int
) {
    /**
     * Prints under the label Params and includes every field, the token among them.
     */
    override fun toString(): String {
        return "Params(token=$token, configuration=$configuration, formFields=$formFields, fileParts=$fileParts, isExpiredDocumentAllowed=$isExpiredDocumentAllowed, minimumAge=$minimumAge)"
    }
}
