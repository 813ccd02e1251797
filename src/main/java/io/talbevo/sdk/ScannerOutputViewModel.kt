/*
 * Holds a ScannerViewModel built on a ScanRepository, plus two LiveData streams that observers
 * read for scan results and outcomes. uploadDocument passes this instance and its arguments to
 * DocumentUploadTask, and resolveMimeType supplies a content type for an image file.
 */
package io.talbevo.sdk

import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

internal class ScannerOutputViewModel(networkRequestManager: NetworkManager) : ViewModel() {
    internal val scannerRepository: ScannerViewModel = ScannerViewModel(ScanRepository(networkRequestManager))

    internal val resultLiveData: MutableLiveData<OcrOutput> = MutableLiveData()
    internal val errorLiveData: MutableLiveData<OperationResult> = MutableLiveData()

    /**
     * Derives the MIME type from the extension of the file path. It falls back to image/jpeg when
     * there is no extension, the extension is unknown, or the lookup throws; for example, scan.png
     * gives image/png, and a file named scan with no extension gives image/jpeg.
     */
    internal fun resolveMimeType(file: File): String {
        return try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
            val mimeType = extension
                ?.takeIf { it.isNotBlank() }
                ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
                ?.takeIf { it.isNotBlank() }
            mimeType ?: "image/jpeg"
        } catch (e: Exception) {
            val msg = e.message
            "image/jpeg"
        }
    }

    /**
     * Uploads the scan with DocumentUploadTask: the recognised fields go to resultLiveData, the
     * outcome (DONE or ERROR) to errorLiveData.
     */
    suspend fun uploadDocument(
        token: String,
        configuration: String?,
        documentType: String,
        frontImage: File?,
        backImage: File?,
        expiredDocumentAllowed: Boolean,
        minimumAge: Int
    ) = DocumentUploadTask(this, token, configuration, documentType, frontImage, backImage, expiredDocumentAllowed, minimumAge).execute()
}
