package io.talbevo.sdk

/**
 * View model of the Morocco and Senegal ID readers: it only holds the NetworkManager the chip's
 * files are uploaded through, which Morocco hands in as a MarNetworkRequestHolder and Senegal as an
 * NfcReader, and gives it back under the name each reads.
 */
class NfcReaderRepository(private val networkManager: NetworkManager) : BaseViewModel() {
    constructor(networkRequestHolder: MarNetworkRequestHolder) : this(networkRequestHolder.networkRequestManager)
    constructor(nfcReader: NfcReader) : this(nfcReader.apiClient)

    val networkRequestHolder: MarNetworkRequestHolder get() = MarNetworkRequestHolder(networkManager)
    val nfcReader: NfcReader get() = NfcReader(networkManager)
}
