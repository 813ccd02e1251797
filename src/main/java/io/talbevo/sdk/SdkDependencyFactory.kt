/*
 * Each invocation reads the network request manager from the SDK's app container and wraps it in a
 * new NetworkViewModelFactory.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.TalbevoSDK

internal val sdkDependencyFactoryLambda: () -> NetworkViewModelFactory = {
    val requestExecutor = TalbevoSDK.getAppContainer().networkRequestManager
    NetworkViewModelFactory(requestExecutor)
}
