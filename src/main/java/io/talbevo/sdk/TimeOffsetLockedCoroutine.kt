package io.talbevo.sdk

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlin.math.abs

class TimeOffsetLockedCoroutine(private val networkRequestManager: NetworkManager) {

    suspend fun run(): Long {
        // Concurrent callers wait on the mutex, so only the first caller attempts a sync and later
        // ones read its result.
        SyncState.syncMutex.withLock {
            if (!SyncState.isSyncing) {
                try {
                    // The whole sync, including the request, is capped at 10 seconds.
                    withTimeout(10000L) {
                        TimeOffsetSyncCoroutine(networkRequestManager).run()
                    }
                } catch (e: TimeoutCancellationException) {
                    // Timed out: continue without an offset
                } catch (e: Exception) {
                    // Sync failed: continue without an offset
                } finally {
                    // Only one sync attempt is made, whatever its outcome
                    SyncState.isSyncing = true
                }
            }
            // Only the magnitude is returned; whether the server is ahead or behind is dropped.
            return abs(SyncState.lastSyncTime)
        }
    }

}
