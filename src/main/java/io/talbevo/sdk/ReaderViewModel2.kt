/*
 * A BaseViewModel that holds a ReaderRepository and declares no members of its own.
 */
package io.talbevo.sdk

internal class ReaderViewModel2(
    private val readerRepository: ReaderRepository
) : BaseViewModel()
