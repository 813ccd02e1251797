/*
 * A BaseViewModel that only exposes a SauNetworkRequestHolder as readerRepository.
 */
package io.talbevo.sdk

class NfcReaderRepositoryHolder(
    val readerRepository: SauNetworkRequestHolder,
): BaseViewModel()
