/*
 * Used as a (String) -> Unit callback. It returns the face image string as the "data" extra with
 * RESULT_OK and closes the host activity; if the fragment has no activity, nothing happens.
 */
package io.talbevo.sdk

import android.app.Activity
import android.content.Intent
import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FacialResultCallback(private val fragment: FacialRecognitionFragment) : (String) -> Unit {
    override fun invoke(faceImage: String) {
        val intent = Intent().apply {
            putExtra("data", faceImage)
        }
        fragment.activity?.setResult(Activity.RESULT_OK, intent)
        fragment.activity?.finish()
    }

}
