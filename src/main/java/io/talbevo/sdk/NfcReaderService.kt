package io.talbevo.sdk

/** View model of the Iraq ID reader that only holds its remote data source. */
class NfcReaderService(val remoteDataSource: RemoteDataSource) : BaseViewModel()
