package io.talbevo.sdk

import android.content.Intent

object ReaderIntents {
    fun createReaderIntent(applicationId: String): Intent {
        return Intent().apply {
            `package` = applicationId
            // For example, applicationId "a.b" gives the action "a.b.io.talbevo.sdk.reader.sau.id".
            // Setting the package limits delivery to that app.
            action = "$applicationId.io.talbevo.sdk.reader.sau.id"
        }
    }
}
