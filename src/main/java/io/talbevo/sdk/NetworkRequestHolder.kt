/*
 * Wraps a NetworkManager so it can be passed around as one holder.
 */
package io.talbevo.sdk

class NetworkRequestHolder(val networkRequestManager: NetworkManager)
