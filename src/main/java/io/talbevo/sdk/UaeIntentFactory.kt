/*
 * Builds an intent limited to the given package, with the action
 * "<applicationId>.io.talbevo.sdk.reader.uae.id".
 */
package io.talbevo.sdk

import android.content.Intent

object UaeIntentFactory {
    internal fun createReaderIntent(applicationId: String): Intent = Intent().apply {
        `package` = applicationId
        action = "$applicationId.io.talbevo.sdk.reader.uae.id"
    }
}
