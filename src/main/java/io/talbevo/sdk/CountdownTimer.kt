/*
 * Runs a one-shot java.util.Timer that schedules TimeoutTask after the given seconds, and supports
 * pausing and resuming it. start must run before pause. On each later start, the whole seconds
 * counted by pause are subtracted from remainingSeconds, and the delay is shortened by the carried
 * milliseconds.
 */
package io.talbevo.sdk

import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit

class CountdownTimer(private val durationSeconds: Long, val callback: () -> Unit) {
    constructor(durationSeconds: Int, callback: () -> Unit) : this(durationSeconds.toLong(), callback)
    internal var timer: Timer? = null
    private var startTime: Date? = null
    private var elapsedSeconds: Long = 0
    private var remainingSeconds: Long = durationSeconds
    private var carriedMillis: Long = 0
    private var paused: Boolean = false

    fun pause() {
        if (paused) return
        // Whole seconds since the last start, with the leftover fraction carried to the next run.
        // Calling pause before start throws, because startTime is still null.
        val elapsedMillis = Date().time - startTime!!.time + carriedMillis
        elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
        carriedMillis = elapsedMillis - TimeUnit.SECONDS.toMillis(elapsedSeconds)
        timer?.cancel()
        paused = true
    }

    fun resume() {
        if (remainingSeconds == 0L)  return
        if (paused) {
            paused = false
            start()
        }
    }

    fun start() {
        val delaySeconds: Long
        if (startTime != null) {
            // Example: with 10 s and a pause after 3.4 s, elapsedSeconds is 3 and carriedMillis is
            // 400, so resume gives 7 remaining and a 6600 ms delay.
            remainingSeconds -= elapsedSeconds
            startTime = Date()
            delaySeconds = remainingSeconds
        } else {
            startTime = Date()
            delaySeconds = durationSeconds
        }

        val delayMillis = delaySeconds * 1000 - carriedMillis
        // A zero or negative delay schedules nothing, so this call never starts a task.
        if (delayMillis <= 0) {
            return
        }

        // A cancelled Timer cannot be reused, so a fresh one replaces it.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(TimeoutTask(this), delayMillis)
    }
}
