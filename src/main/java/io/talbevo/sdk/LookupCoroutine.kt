/*
 * Sends one lookup request through the view model's use case and reports LOADING, then DONE or
 * ERROR. These states go to loadingLiveData when isPrimaryChannel is true and to errorLiveData
 * otherwise. In both branches the response goes to resultLiveData before DONE is posted. Any
 * Exception from the request becomes an ERROR that carries the exception.
 */
package io.talbevo.sdk

internal suspend fun lookupCoroutine(
    viewModel: NetworkViewModel,
    isPrimaryChannel: Boolean,
    documentNumber: String,
    dateOfBirth: String,
    expiryDate: String,
    extras: Map<String, String>
) = if (isPrimaryChannel) {
    viewModel.loadingLiveData.postValue(OperationResult(ResultStatus.LOADING, null))
    try {
        val response = viewModel.useCase.postWithSession(
            LookupSessionParams(
                documentNumber,
                dateOfBirth,
                expiryDate,
                extras
            )
        )

        // postValue queues values for the main thread, so an observer may see only the latest of
        // several values posted in quick succession.
        viewModel.resultLiveData.postValue(response)
        viewModel.loadingLiveData.postValue(OperationResult(ResultStatus.DONE, null))
    } catch (e: Exception) {
        viewModel.loadingLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
    }
} else {
    viewModel.errorLiveData.postValue(OperationResult(ResultStatus.LOADING, null))
    try {
        val response = viewModel.useCase.postWithSession(
            LookupSessionParams(
                documentNumber,
                dateOfBirth,
                expiryDate,
                extras
            )
        )

        viewModel.resultLiveData.postValue(response)
        viewModel.errorLiveData.postValue(OperationResult(ResultStatus.DONE, null))
    } catch (e: Exception) {
        viewModel.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
    }
}
