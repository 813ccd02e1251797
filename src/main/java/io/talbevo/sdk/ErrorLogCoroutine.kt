package io.talbevo.sdk

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * The body of ErrorReporter.sendErrorLog's coroutine: writes the message and stack trace to the
 * log. The tree names no backend endpoint for error logs, so nothing is sent over the network and
 * the token is only carried.
 */
internal class ErrorLogCoroutine(
    private val message: String,
    private val stacktrace: String,
    private val token: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("TalbevoSDK", "$message\n$stacktrace")
    }
}
