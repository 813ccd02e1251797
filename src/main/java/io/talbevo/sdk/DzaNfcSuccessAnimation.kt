/*
 * Plays the success sequence on the given NFC screen. It raises the attempt count and progress,
 * swaps the progress view for a success GIF after 400 ms, and finishes with RESULT_OK 2.5 s after
 * that. All delayed steps run on the main looper.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.dza.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

class DzaNfcSuccessAnimation(val activity: NFCActivity) {

    fun startAnimation(): Boolean {
        activity.attempts++
        activity.updateProgress(activity.attempts)

        // Returns the result of postDelayed, which is true when the callback was queued.
        return Handler(Looper.getMainLooper()).postDelayed({
            DzaNfcSuccessAnimation.animateSuccess(activity)
        }, 400)
    }

    companion object {
        fun animateSuccess(activity: NFCActivity) {
            // With a null binding the view updates are skipped, but the delayed finish still runs.
            activity.binding?.progressView?.visibility = View.GONE
            activity.binding?.successView?.visibility = View.VISIBLE
            activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)
            val drawable = activity.binding?.animationView?.drawable
            if (drawable is GifDrawable) {
                drawable.start()
            }

            Handler(Looper.getMainLooper()).postDelayed({
                finishWithResult(activity)
            }, 2500)
        }

        fun finishWithResult(activity: NFCActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
