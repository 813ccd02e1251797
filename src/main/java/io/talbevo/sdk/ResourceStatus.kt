package io.talbevo.sdk

/** Stage of the lookup form's request, as LookupFormViewModel.status reports it. */
enum class ResourceStatus {
    LOADING,
    SUCCESS,
    ERROR
}
