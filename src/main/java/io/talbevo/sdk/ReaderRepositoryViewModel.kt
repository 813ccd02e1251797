package io.talbevo.sdk

/**
 * Adds only the reader repository to BaseViewModel.
 */
class ReaderRepositoryViewModel(val readerRepository: ReaderRepository) : BaseViewModel()
