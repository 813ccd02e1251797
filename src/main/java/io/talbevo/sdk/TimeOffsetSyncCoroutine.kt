/*
 * Estimates the gap between the server clock and the device clock from one timed request. The
 * offset is stored in SyncState only when it is larger than ten seconds.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.utils.TimeOffsetManager.TimeResponse
import kotlin.math.abs

class TimeOffsetSyncCoroutine(private val networkRequestManager: NetworkManager) {

    suspend fun run() {
        val startTime = System.currentTimeMillis()
        val timeResponse = networkRequestManager.executeRequest(
            endpoint = "s/time",
            method = HttpMethod.GET,
            headers = emptyMap(),
            body = null,
            clazz = TimeResponse::class.java
        ) as TimeResponse?
        val endTime = System.currentTimeMillis()
        val oneWayLatency = (endTime - startTime) / 2
        if (timeResponse != null) {
            val serverTime = timeResponse.timestamp
            val networkTime = startTime + oneWayLatency
            // For example, a start of 1000 and an end of 1400 give a latency of 200 and a
            // networkTime of 1200. A server timestamp of 21200 then gives an offset of 20000,
            // which is stored. A null response stores nothing.
            val timeOffset = serverTime - networkTime
            val absTimeOffset = abs(timeOffset)

            val threshold = 10000L //10 seconds
            // Offsets within the threshold are ignored
            if (absTimeOffset > threshold) {
                SyncState.lastSyncTime = timeOffset
            }
        }
    }
}
