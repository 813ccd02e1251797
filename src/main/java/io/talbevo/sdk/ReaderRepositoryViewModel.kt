package io.talbevo.sdk

/**
 * Adds only the network request holder the Turkish ID reader uploads through to BaseViewModel.
 */
class ReaderRepositoryViewModel(val networkRequestHolder: TurNetworkRequestHolder) : BaseViewModel()
