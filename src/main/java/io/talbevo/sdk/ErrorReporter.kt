package io.talbevo.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorReporter {

    /**
     * Fire-and-forget: each call starts a new IO coroutine tied to no caller, and returns before
     * the log is sent.
     */
    fun sendErrorLog(token: String, stacktrace: String, message: String) {
        CoroutineScope(Dispatchers.IO).launch(
            block = ErrorLogCoroutine(
                message = message,
                stacktrace = stacktrace,
                token = token
            )
        )
    }
}

/** The error reporter under the name the Oman reader declares it with. */
typealias AppConfig = ErrorReporter
