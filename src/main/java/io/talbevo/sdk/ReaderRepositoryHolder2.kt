package io.talbevo.sdk

/**
 * A BaseViewModel that only carries the given ReaderRepository.
 */
class ReaderRepositoryHolder(val readerRepository: ReaderRepository) : BaseViewModel() {}
