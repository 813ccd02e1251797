/*
 * Carries a background check's token, check type and monitoring flag, with Gson keys equal to the
 * property names.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName
import io.talbevo.sdk.core.domain.model.BackgroundCheckType

data class BackgroundCheckParams(
    @SerializedName("token")
    val token: String,
    @SerializedName("type")
    val type: BackgroundCheckType,
    @SerializedName("monitoringEnabled")
    val monitoringEnabled: Boolean
) {
    /**
     * Prints under the label Params, not the class name.
     */
    override fun toString(): String {
        return "Params(token=$token, type=$type, monitoringEnabled=$monitoringEnabled)"
    }
}
