/*
 * Process-wide sync state: a coroutine Mutex, the last sync time and a syncing flag. The two vars
 * have no synchronization of their own.
 */
package io.talbevo.sdk

import kotlinx.coroutines.sync.Mutex

internal object SyncState {
    var lastSyncTime: Long = 0
    val syncMutex = Mutex()
    var isSyncing: Boolean = false
}
