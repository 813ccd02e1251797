package io.talbevo.sdk

/**
 * What FetchAndPostCoroutine fetches with, under the names it reads: the token (sessionId) and the
 * enrollment identifier (documentType) of GET api/v3/face/t/verify/{id}.
 */
internal data class SessionRequest(val sessionId: String, val documentType: String)
