/*
 * Returns OCR results to the calling activity. It adds back to front only when back is non-empty
 * and removes the faceImage entry. It then puts the result as the Serializable "data" extra, sets
 * RESULT_OK and finishes the fragment's activity.
 */
package io.talbevo.sdk

import android.app.Activity.RESULT_OK
import android.content.Intent
import io.talbevo.sdk.scanner.view.OutputFragment
import java.io.Serializable

class OutputResultHandler(private val fragment: OutputFragment) : Function1<OcrOutput, Unit> {
    override fun invoke(ocrOutput: OcrOutput) {
        val data = if (ocrOutput.back.isNotEmpty())
            ocrOutput.front + ocrOutput.back
        else
            ocrOutput.front

        val dataFiltered = data.minus("faceImage")
        val intent = Intent().apply {
            putExtra("data", dataFiltered as Serializable)
        }
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        fragment.requireActivity().setResult(RESULT_OK, intent)
        fragment.requireActivity().finish()
    }
}
