package io.talbevo.sdk

/** Holds the NetworkManager through which the passport reader uploads the chip's files. */
class ReaderRepository2(val networkManager: NetworkManager)
