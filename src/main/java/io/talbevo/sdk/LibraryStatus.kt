package io.talbevo.sdk

/**
 * Whether the SDK's native libraries loaded. Builders check isInitialized, which is the same
 * state under its other name.
 */
class LibraryStatus {
    var isNativeLoaded: Boolean = false

    val isInitialized: Boolean
        get() = isNativeLoaded
}
