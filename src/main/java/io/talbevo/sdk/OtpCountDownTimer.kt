package io.talbevo.sdk

import android.os.CountDownTimer
import android.view.View
import io.talbevo.sdk.lookup.view.LookupOTPFragment
import java.util.Locale

/**
 * Counts down the one-time password's validity on the OTP screen, once a second: the timer text
 * shows the time remaining as mm:ss; at the end it shows that the password expired, and the
 * resend button comes back.
 */
class OtpCountDownTimer(millisInFuture: Long, private val fragment: LookupOTPFragment) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val binding = fragment.binding ?: return
        val seconds = (millisUntilFinished + 999) / 1000
        val remaining = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60)
        val label = fragment.otpField.feedbackTimeRemaining
        binding.timerText.text = if (label != null) "${fragment.getString(label)} $remaining" else remaining
    }

    override fun onFinish() {
        val binding = fragment.binding ?: return
        val label = fragment.otpField.feedbackTimeExpired
        binding.timerText.text = if (label != null) fragment.getString(label) else ""
        binding.resendButton.visibility = View.VISIBLE
    }
}
