/*
 * Builds a NetworkViewModelFactory from the SDK app container's networkRequestManager. It looks up
 * the container again on every call.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.TalbevoSDK

internal object AppContainerProvider : () -> NetworkViewModelFactory {


    override fun invoke(): NetworkViewModelFactory {
        return NetworkViewModelFactory(TalbevoSDK.getAppContainer().networkRequestManager)
    }

}
