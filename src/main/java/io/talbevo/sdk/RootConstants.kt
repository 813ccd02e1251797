package io.talbevo.sdk

/**
 * The commands RootDetector runs: "which su", then "su" itself.
 */
object RootConstants {
    const val whichCommand = "which"
    const val suBinary = "su"
}
