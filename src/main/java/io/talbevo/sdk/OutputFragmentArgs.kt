package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import io.talbevo.sdk.scanner.domain.model.Scan
import androidx.navigation.NavArgs

/** Arguments of the upload screen (what Safe Args generates for output_fragment): the scan. */
class OutputFragmentArgs(val scan: Scan) : NavArgs {

    fun toBundle(): Bundle = bundleOf("scan" to scan)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): OutputFragmentArgs = OutputFragmentArgs(bundle.getSerializable("scan") as Scan)
    }
}
