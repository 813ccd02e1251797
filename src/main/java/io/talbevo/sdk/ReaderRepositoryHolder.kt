/*
 * A BaseViewModel that only exposes a ReaderRepository2 as readerRepository.
 */
package io.talbevo.sdk

class ReaderRepositoryHolder(
    val readerRepository: ReaderRepository2,
): BaseViewModel()
