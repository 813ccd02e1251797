/*
 * Checks for root by running two commands in turn: whichCommand with suBinary, then suBinary
 * alone. Either command counts as root when it prints a non-empty first line, or when starting it
 * fails with a message that does not contain its own joined arguments. The result is false only if
 * both commands print nothing or fail naming themselves.
 */
package io.talbevo.sdk

import java.io.BufferedReader
import java.io.InputStreamReader

object RootDetector {

    /**
     * The getter starts new processes on every access; nothing is cached.
     */
    val isDeviceRooted: Boolean
        get() {
            val suCheckArgs = listOf(RootConstants.whichCommand, RootConstants.suBinary)
            val suCheckBuilder = ProcessBuilder(suCheckArgs)
            var suCheckProcess: Process? = null
            try {
                suCheckProcess = suCheckBuilder.start()
                val reader = BufferedReader(InputStreamReader(suCheckProcess.inputStream))
                val line = reader.use { it.readLine() }
                // Only the first line is read; no output (null) or an empty line falls through to
                // the next check.
                if (line?.isNotEmpty() == true) {
                    return true;
                }
            } catch (e: Exception) {
                // Only a failure that names the command itself counts as "command not found"
                if (e.message?.contains(suCheckArgs.joinToString(" ")) != true) {
                    return true;
                }
            } finally {
                // Destroys the process on every path, so it does not outlive the check.
                suCheckProcess?.destroy()
            }
            // Reached only when the first check found nothing.
            val suExistsArgs = listOf(RootConstants.suBinary)
            val suExistsBuilder = ProcessBuilder(suExistsArgs)
            var suExistsProcess: Process? = null
            try {
                suExistsProcess = suExistsBuilder.start()
                val reader = BufferedReader(InputStreamReader(suExistsProcess.inputStream))
                val line = reader.use { it.readLine() }
                if (line?.isNotEmpty() == true) {
                    return true;
                }
            } catch (e: Exception) {
                // Uses the same rule as the first check, matching the message against "suBinary"
                // alone.
                if (e.message?.contains(suExistsArgs.joinToString(" ")) != true) {
                    return true;
                }
            } finally {
                suExistsProcess?.destroy()
            }

            return false
        }
}
