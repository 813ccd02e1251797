/*
 * Delivers an encoded face result to the hosting activity: the string goes under the "data" extra,
 * the result is set to RESULT_OK, and the activity finishes.
 */
package io.talbevo.sdk

import android.app.Activity
import android.content.Intent
import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FaceResultCallback(private val facialRecognitionFragment: FacialRecognitionFragment) : Function1<String, Unit> {
    override operator fun invoke(faceResultEncoded: String) {
        val sendIntent = Intent()
        sendIntent.putExtra("data", faceResultEncoded)
        // If the fragment is detached, activity is null and both calls are skipped, so no result
        // is delivered.
        facialRecognitionFragment.activity?.setResult(Activity.RESULT_OK, sendIntent)
        facialRecognitionFragment.activity?.finish()
    }
}
