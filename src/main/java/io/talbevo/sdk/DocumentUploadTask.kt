/*
 * Builds a multipart scan request from a document type and up to two image files, sends it through
 * the scanner repository, and posts the outcome to the view model's LiveData. Each present image
 * is read fully into memory and sent under the part name frontImage or backImage, with a default
 * file name when its own name is blank. On success the scan output goes to resultLiveData,
 * followed by a DONE result on errorLiveData. Any exception, including a failed file read, posts
 * an ERROR result instead. Because postValue is used, execute may run off the main thread.
 */
package io.talbevo.sdk

import java.io.File

internal class DocumentUploadTask(
    private val repository: ScannerOutputViewModel,
    private val sessionId: String,
    private val token: String?,
    private val documentType: String,
    private val frontImage: File?,
    private val rearImage: File?,
    private val enableLiveness: Boolean,
    private val retryCount: Int,
) {

    suspend fun execute() {
        try {
            val repo = repository.scannerRepository
            val formFields = mapOf("documentType" to documentType)
            // listOfNotNull drops a missing image, so with only frontImage set the list holds a
            // single part.
            val fileParts = listOfNotNull(
                frontImage?.let {
                    val bytes = it.readBytes()
                    MultipartFile("frontImage",
                        it.name.ifBlank { "frontImage.jpg" },
                        repository.resolveMimeType(it),
                        bytes)
                },
                rearImage?.let {
                    val bytes = it.readBytes()
                    MultipartFile(
                        "backImage",
                        it.name.ifBlank { "backImage.jpg" },
                        repository.resolveMimeType(it),
                        bytes)

                }
            )
            val sessionParams = SessionParams(sessionId, token, formFields, fileParts, enableLiveness, retryCount)
            val output = repo.scannerRepository.scan(
                sessionParams.token,
                sessionParams.configuration,
                sessionParams.formFields.orEmpty(),
                sessionParams.fileParts.orEmpty(),
                sessionParams.isExpiredDocumentAllowed,
                sessionParams.minimumAge,
            )
            // The output is posted before DONE, so it is queued ahead of the completion signal.
            repository.resultLiveData.postValue(output)
            repository.errorLiveData.postValue(OperationResult(ResultStatus.DONE, null))
        } catch (e: Exception) {
            repository.errorLiveData.postValue(OperationResult(ResultStatus.ERROR, e))
        }
    }
}
