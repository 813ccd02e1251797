/*
 * Only stores a NetworkManager as networkRequestManager for whoever receives the holder.
 */
package io.talbevo.sdk

internal class NetworkRequestHolder3(
    val networkRequestManager: NetworkManager
)
