/*
 * Builds an intent that reaches the Senegal ID reader only within the given app's package.
 */
package io.talbevo.sdk

import android.content.Intent

object SenegalIdReaderIntent {
    fun createReaderIntent(applicationId: String): Intent = Intent().apply {
        `package` = applicationId
        // Action is the application id plus the reader's suffix.
        action = "$applicationId.io.talbevo.sdk.reader.sen.id"
    }
}
