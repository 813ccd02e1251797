package io.talbevo.sdk

import android.nfc.Tag
import android.util.Log
import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import io.talbevo.sdk.reader.irq.id.view.NFCActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * The Iraq ID reader's chip read on a discovered tag, as the passport reader's NfcTagReadTask:
 * reads the card (IrqNfcPassportReader) with the document number and dates the screen was given and
 * hands the files to the screen's upload. A failed read is traced and sorted: a chip that fails
 * validation ends the screen, keys the chip refuses end the reading flow (or show the
 * data-mismatch dialog), and any other error shows the error view, where the user can hold the
 * card to the phone again.
 */
internal class ReadChipAction(private val activity: NFCActivity, private val tag: Tag) {

    suspend operator fun invoke() = coroutineScope {
        try {
            trace(TraceEvent.START, TraceStatus.SUCCESS, null, null)
            val dataFiles = IrqNfcPassportReader.readPassport(
                tag,
                arrayOf(activity.documentNumber, activity.dateOfBirth, activity.dateOfExpiry),
                NfcProgressCallbackIrq(this, activity)
            )
            activity.uploadChipData(dataFiles)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    private fun trace(event: TraceEvent, status: TraceStatus, statusCode: TraceStatusCode?, message: String?) {
        TraceSender.getInstance().sendTrace(
            Trace(
                sessionId = activity.sharedPreferences.getString("key_session_id").orEmpty(),
                category = activity.traceCategory,
                event = event,
                status = status,
                page = TracePage.READ,
                statusCode = statusCode,
                statusMessage = message,
                documentType = activity.document.documentType
            )
        )
    }

    private fun handleFailure(e: Exception) {
        activity.runOnUiThread { activity.binding?.progressView?.visibility = View.GONE }
        if (e is ChipValidationFailedException) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.READ_CHIP_VALIDATION_FAILED, e.message)
            activity.finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            return
        }
        val isDisconnected = ErrorClassifier.isDocumentDisconnected(e)
        if (isDisconnected) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.READ_DOCUMENT_DISCONNECTED, null)
        }
        if (e is BACAuthenticationException) {
            if (activity.isReading) {
                activity.setResult(1)
                activity.finish()
            } else {
                activity.showDataMismatch()
            }
            return
        }
        if (!isDisconnected) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.UNEXPECTED_ERROR, e.message)
            activity.readerManager.sendErrorLog(activity.token, Log.getStackTraceString(e), "ID reader: error while fetching nfc data")
        }
        activity.runOnUiThread {
            activity.binding?.errorView?.visibility = View.VISIBLE
            activity.timeoutTimer?.resume()
        }
    }
}
