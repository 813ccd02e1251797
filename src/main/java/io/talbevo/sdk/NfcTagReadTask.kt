package io.talbevo.sdk

import android.app.Activity
import android.content.Intent
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import io.talbevo.sdk.reader.passport.view.NFCActivity
import io.talbevo.sdk.reader.tur.id.view.NFCActivity as TurIdNFCActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * Reads the passport chip on a discovered tag with the document number and dates the screen was
 * given, then hands the files to the screen's upload. A failed read is traced and sorted: a chip
 * that fails validation ends the screen, keys the chip refuses end the reading flow (or show the
 * data-mismatch dialog), and any other error shows the error view for 2.5 s so the user can hold
 * the document to the phone again. The Turkish ID reader's screen uses it too: its card is read with
 * DG15 (TalbevoChipReader) and uploaded by that screen.
 */
class NfcTagReadTask(private val reader: BaseActivity2, private val tag: Tag) {

    private val activity get() = reader as NFCActivity
    private val turkish get() = reader as? TurIdNFCActivity

    suspend operator fun invoke() = coroutineScope {
        try {
            trace(TraceEvent.START, TraceStatus.SUCCESS, null, null)
            val turkish = turkish
            if (turkish != null) {
                val d = TalbevoChipReader.read(tag, turkish.documentNumber, turkish.dateOfBirth, turkish.dateOfExpiry, TurNfcProgressListener(this, turkish))
                TurIdNFCActivity.readNfcData(turkish, IdDataBundle(d.sodFile, d.dG1File, d.dG2File, d.dG11File, d.dG12File, d.dG15File))
                return@coroutineScope
            }
            val passportData = NfcPassportReader.readPassport(
                tag,
                arrayOf(activity.documentNumber, activity.dateOfBirth, activity.dateOfExpiry),
                PassportProgressListener(this, activity)
            )
            activity.readPassport(passportData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    private fun trace(event: TraceEvent, status: TraceStatus, statusCode: TraceStatusCode?, message: String?) {
        TraceSender.getInstance().sendTrace(
            Trace(
                sessionId = (turkish?.getSharedPrefs() ?: activity.sharedPreferences).readString("key_session_id").orEmpty(),
                category = reader.traceCategory,
                event = event,
                status = status,
                page = TracePage.READ,
                statusCode = statusCode,
                statusMessage = message,
                documentType = (turkish?.document ?: activity.document).documentType
            )
        )
    }

    private fun handleFailure(e: Exception) {
        val binding = turkish?.binding ?: activity.binding
        reader.runOnUiThread { binding?.progressView?.visibility = View.GONE }
        if (e is ChipValidationFailedException) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.READ_CHIP_VALIDATION_FAILED, e.message)
            reader.finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            return
        }
        val isDisconnected = ErrorClassifier.isDocumentDisconnected(e)
        if (isDisconnected) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.READ_DOCUMENT_DISCONNECTED, null)
        }
        if (e is BACAuthenticationException) {
            // In the reading flow the keys came from the host, so the session ends; otherwise they
            // came from the scan, which the mismatch dialog sends the user back to.
            if (reader.isReading) {
                reader.setResult(Activity.RESULT_FIRST_USER, Intent())
                reader.finish()
            } else {
                turkish?.showDataMismatch() ?: activity.showDataMismatchError()
            }
            return
        }
        if (!isDisconnected) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.UNEXPECTED_ERROR, e.message)
            (turkish?.dataRepository ?: activity.appDependencies).sendErrorLog(
                reader.getToken(),
                Log.getStackTraceString(e),
                "Passport reader: error while fetching nfc data"
            )
        }
        reader.runOnUiThread {
            binding?.errorView?.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                binding?.errorView?.visibility = View.GONE
                // The timeout goes on only while nothing else covers the help page.
                if (binding?.progressView?.visibility == View.GONE &&
                    binding?.successView?.visibility == View.GONE
                ) {
                    (turkish?.timeoutTimer ?: activity.timeoutTimer)?.resume()
                }
            }, 2500)
        }
    }
}
