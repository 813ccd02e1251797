/*
 * Function object that returns the same fragment on every call.
 */
package io.talbevo.sdk

import io.talbevo.sdk.scanner.view.OutputFragment

class OutputFragmentProvider(
    private val fragment: OutputFragment
) : () -> OutputFragment {
    override fun invoke() = fragment
}
