/*
 * Wraps a ReaderRepository2 in a BaseViewModel and adds no behavior.
 */
package io.talbevo.sdk

class GhaReaderRepositoryHolder(val readerRepository: ReaderRepository2) : BaseViewModel() {}
