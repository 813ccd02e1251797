package io.talbevo.sdk

import io.talbevo.sdk.core.exceptions.ApiException

/** The lookup form request's stage; [message] is the backend's error when the stage is ERROR. */
class Resource(val status: ResourceStatus, val message: ApiException?)
