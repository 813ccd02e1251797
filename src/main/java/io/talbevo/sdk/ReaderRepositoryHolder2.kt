package io.talbevo.sdk

/**
 * A BaseViewModel that only carries the given ReaderRepository.
 */
class ReaderRepositoryHolder2(val readerRepository: ReaderRepository2) : BaseViewModel() {}
