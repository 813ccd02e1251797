/*
 * Builds an Intent limited to the given package, with an action made of that package id plus the
 * fixed irq reader suffix.
 */
package io.talbevo.sdk

import android.content.Intent

object IrqIntentFactory {

    fun createIntent(applicationId: String): Intent {
        val intent = Intent()
        intent.`package` = applicationId
        intent.action = applicationId + ".io.talbevo.sdk.reader.irq.id"
        return intent
    }

}
