package io.talbevo.sdk

/** A request's stage and error (StepStatus), under the name the request tasks and handlers use. */
typealias OperationResult = StepStatus
