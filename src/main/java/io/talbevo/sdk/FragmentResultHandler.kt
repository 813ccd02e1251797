/*
 * Passes each received value, which may be null, with the host fragment to
 * FacialRecognitionFragment.finishWithSessionStatus.
 */
package io.talbevo.sdk

import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FragmentResultHandler(
    private val host: FacialRecognitionFragment
) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        FacialRecognitionFragment.finishWithSessionStatus(host, value)
    }
}
