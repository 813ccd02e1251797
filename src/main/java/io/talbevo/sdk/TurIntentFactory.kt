/*
 * Builds an Intent limited to the given package, with an action made of that package id plus the
 * fixed tur reader suffix.
 */
package io.talbevo.sdk

import android.content.Intent

object TurIntentFactory {

    fun createIntent(applicationId: String): Intent {
        val intent = Intent()
        intent.`package` = applicationId
        intent.action = applicationId + ".io.talbevo.sdk.reader.tur.id"
        return intent
    }

}
