/*
 * Holds a single NetworkManager, exposed read-only as networkRequestManager.
 */
package io.talbevo.sdk

internal class NetworkManagerHolder internal constructor(val networkRequestManager: NetworkManager)
