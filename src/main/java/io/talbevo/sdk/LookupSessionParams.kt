/*
 * Session parameters mapped by Gson, with JSON keys equal to the property names; toString prints
 * all four fields, token included, under the label Params.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

internal data class LookupSessionParams(
    @SerializedName("token") val token: String,
    @SerializedName("sessionID") val sessionID: String,
    @SerializedName("endpoint") val endpoint: String,
    @SerializedName("formFields") val formFields: Map<String, String>
) {
    override fun toString(): String =
        "Params(token=$token, sessionID=$sessionID, endpoint=$endpoint, formFields=$formFields)"
}
