package io.talbevo.sdk

/**
 * View model over a ReaderRepository4; it declares no members of its own.
 */
internal class ReaderViewModel(
    private val readerRepository: ReaderRepository4
) : BaseViewModel()
