package io.talbevo.sdk

import androidx.activity.OnBackPressedCallback
import io.talbevo.sdk.scanner.view.CameraFragment

/**
 * The camera page's back handling, registered on each resume. A back press while scanning does
 * nothing; once the page allows it (its back button, or the return to the help page), the handler
 * steps aside and the press goes on to the navigation back stack.
 */
class BackPressedHandler(private val fragment: CameraFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!fragment.isBackPressedEnabled) return
        remove()
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
