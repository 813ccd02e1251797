package io.talbevo.sdk

/**
 * Marks the SDK's screens (AppContext) as listeners that ErrorHandler can finish with an error.
 */
interface ActivityCallbacks
