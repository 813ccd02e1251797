/*
 * Wraps a BackgroundCheckActivity as a no-argument function that returns that activity's default
 * ViewModel factory when invoked.
 */
package io.talbevo.sdk

import androidx.lifecycle.ViewModelProvider
import io.talbevo.sdk.background.check.BackgroundCheckActivity

internal class BackgroundCheckFactoryProvider(
    private val activity: BackgroundCheckActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
