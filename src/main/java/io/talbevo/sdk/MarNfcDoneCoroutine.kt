package io.talbevo.sdk

import android.app.Activity.RESULT_OK
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.mar.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

/**
 * Same flow as the other NFC done handler, but progress is driven by attemptCount: done view after
 * 400 ms, RESULT_OK 2.5 s later.
 */
internal class MarNfcDoneCoroutine(private val activity: NFCActivity) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Increment the attempt count and update progress
        activity.attemptCount += 1
        activity.updateProgress(activity.attemptCount)

        val mainHandler = Handler(Looper.getMainLooper())

        // Returns whether the runnable was queued on the main looper; false means the done screen
        // and the result never happen.
        return mainHandler.postDelayed({ showDoneAnimation(activity) }, 400L)
    }

    private companion object {

        fun showDoneAnimation(activity: NFCActivity) {
            // Hide main content and show done container
            activity.binding?.mainContent?.visibility = View.GONE
            activity.binding?.doneContainer?.visibility = View.VISIBLE

            // Apply GIF animation to animation view
            activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)
            (activity.binding?.animationView?.drawable as? GifDrawable)?.start()

            val mainHandler = Handler(Looper.getMainLooper())

            // Show done animation for 2.5 seconds, then finish activity with success
            mainHandler.postDelayed({ finishWithSuccess(activity) }, 2500L)
        }

        fun finishWithSuccess(activity: NFCActivity) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }
}
