/*
 * Builds an intent limited to one package, with an action prefixed by that package id.
 */
package io.talbevo.sdk

import android.content.Intent

internal object NldIntentFactory {

    fun buildNldIntent(applicationId: String): Intent {
        val intent = Intent()
        intent.setPackage(applicationId)
        // For example, the id "a.b" gives the action "a.b.io.talbevo.sdk.reader.nld.dl".
        intent.action = "$applicationId.io.talbevo.sdk.reader.nld.dl"
        return intent
    }
}
