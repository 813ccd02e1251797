/*
 * Supplies an UploadFragment's arguments Bundle when invoked, throwing IllegalStateException if
 * the fragment has none set.
 */
package io.talbevo.sdk

import android.os.Bundle

import io.talbevo.sdk.scanner.view.UploadFragment

internal class UploadFragmentArguments(
        private val fragment: UploadFragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments
                ?: throw IllegalStateException(
                        "Fragment $fragment has null arguments"
                )
    }
}
