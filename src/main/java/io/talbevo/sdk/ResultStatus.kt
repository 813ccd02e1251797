package io.talbevo.sdk

/**
 * The stage of a background request, carried by an [OperationResult] (StepStatus): LOADING when
 * it starts, then DONE or ERROR.
 */
enum class ResultStatus {
    LOADING,
    DONE,
    ERROR;

    companion object {
        /** The background check's name for LOADING. */
        @JvmField val INITIALIZING = LOADING
    }
}
