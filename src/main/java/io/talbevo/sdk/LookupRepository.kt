/*
 * Sends a bodyless PUT with Authorization and UQ-Session-ID headers to "api/v2/id/lookup" plus
 * lookupSuffix; for example, "/nga/nin" yields "api/v2/id/lookup/nga/nin".
 */
package io.talbevo.sdk

import kotlin.Unit

class LookupRepository(internal val networkRequestManager: NetworkManager) {

		suspend fun submitLookup(token: String, sessionId: String, lookupSuffix: String): Any? {
			return networkRequestManager.executeRequest(
				"api/v2/id/lookup${lookupSuffix}",
				HttpMethod.PUT,
				mapOf(
					"Authorization" to token,
					"UQ-Session-ID" to sessionId
				),
				null,
				Unit::class.java,
			)
		}
}
