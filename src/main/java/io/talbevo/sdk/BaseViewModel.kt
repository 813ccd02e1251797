package io.talbevo.sdk

import androidx.lifecycle.ViewModel

/** Base of the SDK's view models and of the use cases and repository holders built on them. */
open class BaseViewModel : ViewModel()
