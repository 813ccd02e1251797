/*
 * Exposes a held fragment through a no-argument function that returns it as Any.
 */
package io.talbevo.sdk

import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FragmentProvider(val fragment: FacialRecognitionFragment) : () -> Any {
    override fun invoke(): Any = fragment
}
