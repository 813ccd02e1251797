/*
 * Holds one NetworkManager as a read-only property.
 */
package io.talbevo.sdk

class SauNetworkRequestHolder(val networkRequestManager: NetworkManager)
