package io.talbevo.sdk

/**
 * TraceSender is built over the network manager its time offset sync uses.
 */
typealias TraceSettings = NetworkManager
