package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.talbevo.sdk.scanner.domain.model.Scan

/** From the PDF upload page to the upload screen, with the scan holding the picked file. */
data class ToUploadOutputAction(val scan: Scan) : NavDirections {
    override val actionId: Int = R.id.action_upload_to_output
    override val arguments: Bundle get() = bundleOf("scan" to scan)
}
