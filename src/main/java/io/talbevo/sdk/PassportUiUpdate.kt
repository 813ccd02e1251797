package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.passport.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

/**
 * The passport reader's success: the last progress step lights up, the done animation shows 400 ms
 * later, and the screen finishes with RESULT_OK 2.5 s after that.
 */
class PassportUiUpdate(private val activity: NFCActivity) {

    operator fun invoke() {
        activity.retryCount++
        activity.updateProgress(activity.retryCount)
        Handler(Looper.getMainLooper()).postDelayed({ showDone() }, 400)
    }

    private fun showDone() {
        activity.binding?.progressView?.visibility = View.GONE
        activity.binding?.successView?.visibility = View.VISIBLE
        activity.binding?.doneImageView?.setImageResource(R.raw.uq_core_animation_done)
        (activity.binding?.doneImageView?.drawable as? GifDrawable)?.start()
        Handler(Looper.getMainLooper()).postDelayed({
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }, 2500)
    }
}
