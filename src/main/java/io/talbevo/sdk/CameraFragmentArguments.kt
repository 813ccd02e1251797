package io.talbevo.sdk

import android.os.Bundle
import io.talbevo.sdk.scanner.view.CameraFragment

/**
 * Supplies a fragment's arguments Bundle as a function value, and throws IllegalStateException
 * when the fragment has no arguments set.
 */
class CameraFragmentArguments(val fragment: CameraFragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
