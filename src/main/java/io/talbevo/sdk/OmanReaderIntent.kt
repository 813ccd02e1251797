/*
 * Builds an Intent limited to the applicationId package, whose action is that id plus the fixed
 * Oman reader suffix.
 */
package io.talbevo.sdk

import android.content.Intent

object OmanReaderIntent {
    fun createReaderIntent(applicationId: String): Intent {
        val readerIntent = Intent()
        readerIntent.`package` = applicationId
        readerIntent.action = "$applicationId.io.talbevo.sdk.reader.oman.id"

        return readerIntent
    }
}
