package io.talbevo.sdk

/**
 * View model of the Qatar ID reader that only holds the given client, adding no behaviour.
 */
class QatIdReader(
    val apiClient: ApiClient,
) : BaseViewModel()
