/*
 * Makes an Intent limited to applicationId, with the action set to applicationId plus a fixed
 * reader suffix.
 */
package io.talbevo.sdk

import android.content.Intent

object ReaderIntentFactory {

    fun createReaderIntent(applicationId: String): Intent {
        val intent = Intent()
        intent.setPackage(applicationId)
        intent.setAction(applicationId + ".io.talbevo.sdk.reader.bhr.id")
        return intent
    }

}
