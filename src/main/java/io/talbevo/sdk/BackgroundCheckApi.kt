/*
 * Sends an authorized PUT with no body and a Unit response type to one of two background-check
 * endpoints.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.BackgroundCheckType

class BackgroundCheckApi(val networkRequestManager: NetworkManager) {

    /**
     * Every type other than RDC goes to the dowjones path. For example, RDC with true becomes
     * api/v2/bc/rdc?enableMonitoring=true.
     */
    suspend fun putBackgroundCheck(
        authorizationToken: String,
        type: BackgroundCheckType,
        enableMonitoring: Boolean
    ) = networkRequestManager.executeRequest(
        endpoint = (if (type == BackgroundCheckType.RDC) {
            "api/v2/bc/rdc?enableMonitoring="
        } else {
            "api/v2/bc/dowjones?enableMonitoring="
        }) + enableMonitoring,
        method = HttpMethod.PUT,
        headers = mapOf("Authorization" to authorizationToken),
        body = null,
        clazz = Unit::class.java
    )
}
