/*
 * Builds a new ReaderViewModelFactory on each call from the SDK container's apiClient.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.TalbevoSDK

internal object ReaderComponentProvider : () -> ReaderViewModelFactory {
    
    override fun invoke(): ReaderViewModelFactory {
        return ReaderViewModelFactory(TalbevoSDK.appContainer.apiClient)
    }
}
