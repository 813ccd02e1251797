package io.talbevo.sdk

/**
 * View model of the Morocco and Senegal ID readers: it only holds the NetworkManager the chip's
 * files are uploaded through, which Morocco hands in as a NetworkRequestHolder4 and Senegal as an
 * NfcReader, and gives it back under the name each reads.
 */
class NfcReaderRepository(private val networkManager: NetworkManager) : BaseViewModel() {
    constructor(networkRequestHolder: NetworkRequestHolder4) : this(networkRequestHolder.networkRequestManager)
    constructor(nfcReader: NfcReader) : this(nfcReader.apiClient)

    val networkRequestHolder: NetworkRequestHolder4 get() = NetworkRequestHolder4(networkManager)
    val nfcReader: NfcReader get() = NfcReader(networkManager)
}
