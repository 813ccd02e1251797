/*
 * Finishes the NFC activity after a successful read. start advances the activity's progress step,
 * and after 400 ms on the main thread it swaps the waiting and progress views for the done view
 * with its animation. After another 2500 ms it closes the activity with RESULT_OK.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.uae.id.view.EmiratesIdNfcActivity
import pl.droidsonroids.gif.GifDrawable

internal class EmiratesIdDoneCoroutine(private val activity: EmiratesIdNfcActivity) {
    fun start() {
        activity.progressStep++
        activity.updateProgress(activity.progressStep)

        Handler(Looper.getMainLooper()).postDelayed({
            showDoneAnimation(activity)
        }, 400)
    }

    companion object {
        private fun showDoneAnimation(activity: EmiratesIdNfcActivity) {
            // Each view change is skipped when binding is null, but the later finish still runs.
            activity.binding?.waitingView?.visibility = View.GONE
            activity.binding?.progressView?.visibility = View.GONE
            activity.binding?.doneView?.visibility = View.VISIBLE

            activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)
            (activity.binding?.animationView?.drawable as? GifDrawable)?.start()

            Handler(Looper.getMainLooper()).postDelayed({
                finishWithResult(activity)
            }, 2500)
        }

        private fun finishWithResult(activity: EmiratesIdNfcActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

    }
}
