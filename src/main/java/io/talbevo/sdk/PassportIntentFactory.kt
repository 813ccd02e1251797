/*
 * Builds an intent limited to the given package, whose action is that package id followed by a
 * fixed suffix.
 */
package io.talbevo.sdk

import android.content.Intent

object PassportIntentFactory {
  fun buildPassportIntent(applicationId: String): Intent {
    val intent = Intent()
    intent.setPackage(applicationId)
    intent.action = "$applicationId.io.talbevo.sdk.reader.passport"
    return intent
  }
}
