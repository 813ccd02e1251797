package io.talbevo.sdk

/**
 * The ViewModel related with [BackgroundCheckApi] usage.
 *
 * @property repository an instance of [BackgroundCheckApi] repository.
 */
class RepositoryViewModel(private val repository: BackgroundCheckApi) : BaseViewModel()
