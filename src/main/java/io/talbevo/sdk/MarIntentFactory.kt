/*
 * Builds an intent restricted to applicationId's package, whose action is applicationId followed
 * by the reader suffix.
 */
package io.talbevo.sdk

import android.content.Intent

object MarIntentFactory {

    fun buildReaderIntent(applicationId: String) = Intent().apply {
        `package` = applicationId
        action = "$applicationId.io.talbevo.sdk.reader.mar.id"
    }
}
