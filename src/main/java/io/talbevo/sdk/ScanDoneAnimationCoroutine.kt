/*
 * Increments the NFC screen's retryCount and passes it to updateProgress, then after 400 ms swaps
 * progress for a done GIF and 2500 ms later finishes the activity with RESULT_OK, all on the main
 * looper.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.sen.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

class ScanDoneAnimationCoroutine(private val activity: NFCActivity) {
    fun run() : Boolean {
        ++activity.retryCount
        activity.updateProgress(activity.retryCount)
        // The Boolean is postDelayed's: false means nothing was queued, so neither the animation
        // nor finish will happen.
        return Handler(Looper.getMainLooper()).postDelayed({showDoneAnimation(activity) } , 400)
    }

    private companion object {
        private fun showDoneAnimation(activity: NFCActivity) {
            activity.binding?.progressView?.visibility = View.GONE
            activity.binding?.doneView?.visibility = View.VISIBLE
            activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)

            val animatedDrawable = activity.binding?.animationView?.drawable as? GifDrawable
            animatedDrawable?.start()

            Handler(Looper.getMainLooper()).postDelayed({ finishWithSuccess(activity) }, 2500)
        }

        private fun finishWithSuccess(activity: NFCActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
