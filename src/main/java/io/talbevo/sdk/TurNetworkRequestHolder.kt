/*
 * Holds a NetworkManager as a public property and adds no behavior.
 */
package io.talbevo.sdk

class TurNetworkRequestHolder(val networkRequestManager: NetworkManager) {
}
