/*
 * Holds the NetworkManager it was built with and returns it unchanged.
 */
package io.talbevo.sdk

class InfoRepository(private val networkManager: NetworkManager) {
    fun getNetworkManager(): NetworkManager = networkManager
}
