package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.talbevo.sdk.core.domain.model.Document

/** From the upload screen back to the PDF upload page, which shows the error. */
data class ActionOutputToError(val document: Document, val error: Throwable) : NavDirections {
    override val actionId: Int = R.id.action_output_to_upload
    override val arguments: Bundle get() = bundleOf("document" to document, "error" to error)
}
