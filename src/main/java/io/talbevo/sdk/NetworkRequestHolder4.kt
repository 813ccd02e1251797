package io.talbevo.sdk

/**
 * This class will hold network manager.
 */
class NetworkRequestHolder4 constructor(val networkRequestManager: NetworkManager)
