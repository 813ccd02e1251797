/*
 * Builds the background-check intent, limited to the given package and with its action prefixed by
 * that ID.
 */
package io.talbevo.sdk

import android.content.Intent

object BackgroundCheckIntentFactory {
    fun createIntent(applicationId: String): Intent = Intent().apply {
        `package` = applicationId
        action = "$applicationId.io.talbevo.sdk.background.check"
    }
}
