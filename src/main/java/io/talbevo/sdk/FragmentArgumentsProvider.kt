package io.talbevo.sdk

import android.os.Bundle
import io.talbevo.sdk.scanner.view.ScannerHelpFragment

// Supplies the fragment's arguments, failing when none were set
internal class FragmentArgumentsProvider(
    private val fragment: ScannerHelpFragment
) : () -> Bundle {

    override fun invoke(): Bundle {
        // Throws rather than returning an empty bundle, so missing arguments fail on first access.
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
