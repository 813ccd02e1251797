package io.talbevo.sdk

/** Holds the NetworkManager through which the Iraq ID reader uploads the chip's files. */
class RemoteDataSource(val networkManager: NetworkManager)
