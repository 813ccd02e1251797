/*
 * Reports whether a string contains a line break by comparing its first read line with the whole
 * string.
 */
package io.talbevo.sdk

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

object MultilineChecker {
    fun isMultiline(str: String): Boolean {
        return BufferedReader(InputStreamReader(ByteArrayInputStream(str.toByteArray()))).use {
            val line = it.readLine()
            // "a\nb" reads "a", giving true; "abc" reads itself, giving false; an empty string
            // reads null, giving false; "abc\n" also gives true.
            line != null && line != str
        }
    }
}
