/*
 * Shows the success sequence for this NFC reader activity. It increments retryCount and shows it
 * as progress. After 400 ms on the main looper it swaps the progress view for the done view and
 * starts the GIF. After 2500 ms more it sets RESULT_OK and finishes the activity.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import io.talbevo.sdk.reader.tur.id.view.NFCActivity
import pl.droidsonroids.gif.GifDrawable

internal class TurNfcDoneAnimation(val activity: NFCActivity) {

    fun startDoneAnimation() = activity.run {

        retryCount++

        updateProgress(retryCount)

        Handler(Looper.getMainLooper()).postDelayed({
                showDoneAnimation()
        }, 400)
    }

    private fun NFCActivity.showDoneAnimation() {
        binding?.progressView?.visibility = View.GONE
        binding?.doneView?.visibility = View.VISIBLE
        binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)
        (binding?.animationView?.drawable as? GifDrawable)?.start()

        Handler(Looper.getMainLooper()).postDelayed({
            finishWithSuccess()
        }, 2500)
    }

    private fun NFCActivity.finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
