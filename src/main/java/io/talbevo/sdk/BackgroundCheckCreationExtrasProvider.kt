/*
 * Supplies the background check activity's default view model creation extras, reading them fresh
 * on each call.
 */
package io.talbevo.sdk

import androidx.lifecycle.viewmodel.CreationExtras
import io.talbevo.sdk.background.check.BackgroundCheckActivity

internal class BackgroundCheckCreationExtrasProvider(private val activity: BackgroundCheckActivity) :
    (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
