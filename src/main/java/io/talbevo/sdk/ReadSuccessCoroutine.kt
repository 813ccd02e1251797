package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.nld.dl.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

/**
 * After the driving licence's files are uploaded: fills the progress bar, shows the done view
 * 400 ms later with its animation, and finishes with RESULT_OK 2500 ms after that.
 */
internal class ReadSuccessCoroutine(private val activity: NFCActivity) {

    fun execute() {
        activity.readingProgress = 100
        activity.updateProgress(100)
        Handler(Looper.getMainLooper()).postDelayed({
            activity.binding?.progressView?.visibility = View.GONE
            activity.binding?.successView?.visibility = View.VISIBLE
            activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)
            (activity.binding?.animationView?.drawable as? GifDrawable)?.start()
            Handler(Looper.getMainLooper()).postDelayed({
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }, 2500)
        }, 400)
    }
}
