package io.talbevo.sdk

/** The reading timeout under the name the Oman reader uses. */
typealias TimeoutTimer = CountdownTimer
