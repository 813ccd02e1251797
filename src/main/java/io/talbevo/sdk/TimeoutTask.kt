package io.talbevo.sdk

import java.util.TimerTask

/** The scheduled end of a CountdownTimer: runs its callback on the timer's thread. */
class TimeoutTask(private val countdownTimer: CountdownTimer) : TimerTask() {
    override fun run() {
        countdownTimer.callback()
    }
}
