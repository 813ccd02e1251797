package io.talbevo.sdk

/** The readers' repository (the network manager they upload with) under the name the Oman reader uses. */
typealias ReaderRepository = ReaderRepository2
