package io.talbevo.sdk

/** The Qatar ID reader's name for the holder of the NetworkManager. */
typealias ApiClient = NetworkRequestOwner
