package io.talbevo.sdk

/**
 * Only exposes the NetworkManager it was built with.
 */
class NetworkRequestHolder5(val networkRequestManager: NetworkManager) {
}
