/*
 * Builds an Intent limited to the given package, whose action is the applicationId followed by a
 * fixed suffix.
 */
package io.talbevo.sdk

import android.content.Intent

abstract class QatIntentFactory {
    companion object {
        fun createActionIntent(applicationId: String): Intent {
            return Intent().apply {
                `package` = applicationId
                // With com.example, the action is com.example.io.talbevo.sdk.reader.qat.id.
                action = "$applicationId.io.talbevo.sdk.reader.qat.id"
            }
        }
    }
}
