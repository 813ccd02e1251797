package io.talbevo.sdk.core

/**
 * The SDK's base activity under the name core-package callers use.
 */
typealias BaseActivity = io.talbevo.sdk.AppContext
