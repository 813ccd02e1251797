/*
 * Callback that forwards a possibly null status to
 * FacialRecognitionFragment.finishWithSessionStatus for the wrapped fragment.
 */
package io.talbevo.sdk

import io.talbevo.sdk.face.ui.FacialRecognitionFragment

internal class FacialRecognitionIncompleteMatchHandler(
    private val fragment: FacialRecognitionFragment
) : (String?) -> Unit {
    override fun invoke(status: String?) {
        FacialRecognitionFragment.finishWithSessionStatus(fragment, status)
    }
}
