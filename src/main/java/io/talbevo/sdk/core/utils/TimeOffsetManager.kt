package io.talbevo.sdk.core.utils

import io.talbevo.sdk.NetworkManager
import io.talbevo.sdk.TimeOffsetLockedCoroutine

/**
 * Server clock offset for trace timestamps. The first call syncs once against GET s/time (see
 * TimeOffsetLockedCoroutine and TimeOffsetSyncCoroutine); every call returns the magnitude of the
 * stored offset in milliseconds.
 */
class TimeOffsetManager(private val networkManager: NetworkManager) {

    suspend fun getTimeOffset(): Long = TimeOffsetLockedCoroutine(networkManager).run()

    /**
     * Body of GET s/time: the server's current epoch millis.
     */
    data class TimeResponse(val timestamp: Long)
}
