package io.talbevo.sdk

/**
 * This class will hold network manager.
 */
class MarNetworkRequestHolder constructor(val networkRequestManager: NetworkManager)
