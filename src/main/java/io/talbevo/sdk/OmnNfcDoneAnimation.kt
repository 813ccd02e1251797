/*
 * Finishes a successful NFC read on the omn NFCActivity screen. It first bumps the attempt count
 * and progress. After 400 ms it swaps the scan view for the done view and plays a GIF, and 2500 ms
 * later it sets RESULT_OK and finishes the activity.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.omn.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

internal class OmnNfcDoneAnimation(
    private val activity: NFCActivity
) {

    fun run(): Boolean {
        activity.readAttempts++
        activity.updateProgress(activity.readAttempts)
        val handler = Handler(Looper.getMainLooper())
        // Returns whether the delayed step was queued; the main-looper handler runs it on the UI
        // thread.
        return handler.postDelayed({ playDoneAnimation(activity) }, 400)
    }

    companion object {

        private fun playDoneAnimation(activity: NFCActivity) {
            activity.binding?.apply {
                scanView.visibility = View.GONE
                doneView.visibility = View.VISIBLE
                animationView.setImageResource(R.raw.uq_core_animation_done)
            }
            // If binding is null or the drawable is not a GifDrawable, no animation plays, but the
            // activity still finishes after the delay.
            val doneAnimation = activity.binding?.animationView?.drawable as? GifDrawable
            doneAnimation?.start()
            // Neither posted runnable is cancelled, so each runs even if the activity is already
            // finishing.
            Handler(Looper.getMainLooper()).postDelayed({
                finishWithSuccess(activity)
            }, 2500)
        }

        private fun finishWithSuccess(activity: NFCActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

}
