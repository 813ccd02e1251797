/*
 * Runs one lookup POST through the view model's use case and reports the outcome through two
 * LiveData streams. On success the response string goes to resultData and a DONE status to
 * errorData; on any exception only an ERROR status carrying the exception is posted.
 */
package io.talbevo.sdk

internal class LookupFetchTask(
    private val viewModel: NetworkViewModel2,
    private val authorization: String,
    private val sessionId: String,
    private val endpoint: String,
    private val queryParams: LinkedHashMap<String, String>
) {

    suspend fun fetch() {
        try {
            val data = viewModel.useCase.postWithSession(
                LookupSessionParams(
                    authorization,
                    sessionId,
                    endpoint,
                    queryParams
                )
            )
            viewModel.resultData.postValue(data)
            viewModel.errorData.postValue(OperationResult(step = ResultStatus.DONE, error = null))
        } catch (e: Exception) {
            // resultData is not touched here, so observers keep whatever value it held before.
            viewModel.errorData.postValue(OperationResult(step = ResultStatus.ERROR, error = e))
        }
    }
}
