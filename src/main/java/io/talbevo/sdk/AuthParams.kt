/*
 * Holds one token string that Gson serializes under the JSON key token.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class AuthParams (
    @SerializedName("token")
    val token: String,
) {
    override fun toString(): String = "Params(token=$token)"
}
