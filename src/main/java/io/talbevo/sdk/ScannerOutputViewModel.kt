package io.talbevo.sdk

import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

internal class ScannerOutputViewModel(networkRequestManager: NetworkManager) : ViewModel() {
    private val repository: ScannerViewModel = ScannerViewModel(ScanRepository(networkRequestManager))

    internal val resultLiveData: MutableLiveData<Any> = MutableLiveData()
    internal val errorLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Falls back to image/jpeg when the path has no extension, when MimeTypeMap does not know the
     * extension, or when the lookup throws. For example, scan.png gives image/png and scan gives
     * image/jpeg.
     */
    private fun resolveMimeType(file: File): String {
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
}
