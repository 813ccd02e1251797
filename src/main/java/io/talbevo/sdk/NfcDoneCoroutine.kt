package io.talbevo.sdk

import android.app.Activity.RESULT_OK
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.irq.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

/**
 * NFC success path: bumps readingStep, swaps to the done view after 400 ms, then finishes with
 * RESULT_OK after another 2.5 s.
 */
internal class NfcDoneCoroutine(private val activity: NFCActivity) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Increment the reading step and update progress
        activity.readingStep += 1
        activity.updateProgress(activity.readingStep)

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
