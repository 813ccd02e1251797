package io.talbevo.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.talbevo.sdk.core.domain.model.Document

/** From the permission check to the camera page, with the document and the scan's flags. */
data class ActionPermissionsToCamera(
    val document: Document,
    val allowNonPhysicalDocuments: Boolean,
    val disableTamperingRejection: Boolean
) : NavDirections {
    override val actionId: Int = R.id.action_permissions_to_camera
    override val arguments: Bundle
        get() = bundleOf(
            "document" to document,
            "allowNonPhysicalDocuments" to allowNonPhysicalDocuments,
            "disableTamperingRejection" to disableTamperingRejection
        )
}
