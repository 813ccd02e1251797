package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.talbevo.sdk.core.domain.model.Document

/** From the upload screen back to the camera page, which shows the error and scans again. */
data class ActionOutputToErrorDetailed(
    val document: Document,
    val error: Throwable,
    val allowNonPhysicalDocuments: Boolean,
    val disableTamperingRejection: Boolean
) : NavDirections {
    override val actionId: Int = R.id.action_output_to_camera
    override val arguments: Bundle
        get() = bundleOf(
            "document" to document,
            "error" to error,
            "allowNonPhysicalDocuments" to allowNonPhysicalDocuments,
            "disableTamperingRejection" to disableTamperingRejection
        )
}
