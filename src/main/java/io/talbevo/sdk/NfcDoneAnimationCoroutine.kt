/*
 * Bumps the NFC screen's flag counter and redraws its progress bars, then on the main looper shows
 * a done GIF after 400 ms and finishes the activity with RESULT_OK 2500 ms later.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.sau.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

class NfcDoneAnimationCoroutine(private val activity: NFCActivity) {
    fun run() : Boolean {
        ++activity.flag
        activity.updateProgressBars(activity.flag)
        // Returns whether the delayed runnable was queued; false means the done animation and
        // finish never run.
        return Handler(Looper.getMainLooper()).postDelayed({ showDoneAnimation(activity) }, 400)
    }

    private companion object {
        private fun showDoneAnimation(activity: NFCActivity) {
            activity.binding?.progressView?.visibility = View.GONE
            activity.binding?.doneView?.visibility = View.VISIBLE
            activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)

            // as? yields null for a non-GIF drawable, skipping start.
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
