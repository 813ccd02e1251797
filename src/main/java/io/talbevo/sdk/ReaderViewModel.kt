package io.talbevo.sdk

/**
 * View model over a ReaderRepository2; it declares no members of its own.
 */
internal class ReaderViewModel(
    private val readerRepository: ReaderRepository2
) : BaseViewModel()
