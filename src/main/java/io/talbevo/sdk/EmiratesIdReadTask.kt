/*
 * Runs the Emirates ID chip read for an NFC intent inside a coroutine. If the read fails, the
 * error goes to the activity's handleNfcError on the UI thread.
 */
package io.talbevo.sdk

import android.content.Intent
import kotlin.coroutines.cancellation.CancellationException

import io.talbevo.sdk.reader.uae.id.view.EmiratesIdNfcActivity

internal class EmiratesIdReadTask (
    private val activity: EmiratesIdNfcActivity,
    private val intent: Intent
    ) {

    internal suspend fun run(){
        try {
            activity.readChipData(intent)
        } catch (e: CancellationException){
            throw e
        } catch (e: Exception){
            // readChipData may fail off the main thread, so the error report is moved to the UI
            // thread.
            activity.runOnUiThread {
                reportError(activity ,e)
            }
        }
    }

    companion object {
        private fun reportError(activity: EmiratesIdNfcActivity, e: Exception){
            activity.handleNfcError(e)
        }
    }
}
