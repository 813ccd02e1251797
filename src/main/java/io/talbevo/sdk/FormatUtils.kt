/*
 * Formats a string with the first formatSize arguments, padding missing ones with null.
 */
package io.talbevo.sdk

object FormatUtils {

    @JvmStatic
    fun formatMessage(formatArgs: Array<Any?>, formatSize: Int, formatString: String, stringDescriptor: String): String {
        return String.format(formatString, *formatArgs.copyOf(formatSize))
    }
}
