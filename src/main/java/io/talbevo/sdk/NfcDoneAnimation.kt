/*
 * Ends an NFC read on the main thread in three timed steps: bump and show the pending count, after
 * 400 ms swap the loading view for the done view and start its GIF, then after 2500 ms more finish
 * with RESULT_OK.
 */
package io.talbevo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View

import io.talbevo.sdk.reader.gha.id.view.NFCActivity

import pl.droidsonroids.gif.GifDrawable

object NfcDoneAnimation {

    fun startDoneAnimation(activity: NFCActivity) {
        activity.pendingCount++
        activity.updateProgress(activity.pendingCount)
        Handler(Looper.getMainLooper()).postDelayed({
            showDoneAnimation(activity)
        }, 400)
    }

    fun showDoneAnimation(activity: NFCActivity) {
        // A null binding skips these view changes, but the delayed finish still runs.
        activity.binding?.loadingView?.visibility = View.GONE
        activity.binding?.doneView?.visibility = View.VISIBLE

        activity.binding?.animationView?.setImageResource(R.raw.uq_core_animation_done)
        (activity.binding?.animationView?.drawable as? GifDrawable)?.start()

        Handler(Looper.getMainLooper()).postDelayed({
            finishWithSuccess(activity)
        }, 2500)
    }

    fun finishWithSuccess(activity: NFCActivity) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
