package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.talbevo.sdk.core.domain.model.Document

/** From the model-loading dialog to the scanner's help page, with the document. */
data class ActionDialogToHelp(val document: Document) : NavDirections {
    override val actionId: Int = R.id.action_dialog_to_help
    override val arguments: Bundle get() = bundleOf("document" to document)
}
