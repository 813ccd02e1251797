package io.talbevo.sdk

import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.scanner.view.OutputFragment

/**
 * Watches the upload's status. An ApiException that ErrorHandler does not end the session with
 * (for example SCAN_DOCUMENT_NOT_RECOGNIZED) goes back to the capture screen, which shows it; any
 * other failure ends the scan with UNEXPECTED_ERROR. LOADING and DONE need nothing here: the
 * result itself reaches OutputResultHandler.
 */
internal class ErrorObserverLambda(private val fragment: OutputFragment) : (OperationResult) -> Unit {
    override fun invoke(result: OperationResult) {
        if (result.step != ResultStatus.ERROR) return
        // An ERROR result carries its error.
        val throwable = result.error!!
        val activity = fragment.activity as? BaseActivity2 ?: return
        if (throwable is ApiException) {
            val handled = ErrorHandler(activity).handleError(activity, throwable, false)
            if (handled == null) fragment.navigateToError(throwable)
        } else {
            activity.finishWithError(ReadErrorType.UNEXPECTED_ERROR, throwable.message)
        }
    }
}
