/*
 * Uploads the captured document images once and routes the outcome to other screens. onViewCreated
 * subscribes OutputResultHandler and ErrorObserverLambda to the view model's result and error
 * LiveData. It then starts uploadDocument on the IO dispatcher, using values from the navigation
 * arguments and the host activity's token. navigateToError picks an error destination from the
 * Scan arguments, and onDestroy empties the writable cache directory unless the activity is only
 * being recreated.
 */
package io.talbevo.sdk.scanner.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import io.talbevo.sdk.ActionOutputToError
import io.talbevo.sdk.ActionOutputToErrorDetailed
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.DeviceUtils
import io.talbevo.sdk.ErrorObserverLambda
import io.talbevo.sdk.OperationResult
import io.talbevo.sdk.OutputFragmentArgs
import io.talbevo.sdk.OutputResultHandler
import io.talbevo.sdk.R
import io.talbevo.sdk.ResultStatus
import io.talbevo.sdk.ScannerOutputViewModel
import io.talbevo.sdk.ScannerOutputViewModelFactory
import io.talbevo.sdk.core.TalbevoSDK
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OutputFragment : Fragment() {

    /**
     * The factory passes the SDK-wide network request manager into the view model, and viewModels
     * keeps that instance across configuration changes, which the upload guard in onViewCreated
     * relies on.
     */
    private val viewModel: ScannerOutputViewModel by viewModels { ScannerOutputViewModelFactory(TalbevoSDK.appContainer.networkRequestManager) }

    private val navArgs: OutputFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uq_scan_fragment_output, container, false)
    }

    /**
     * The host must be a ScannerActivity, because any other activity makes the cast throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as ScannerActivity).showSystemUi()
    }

    /**
     * Documents with upload enabled go to the plain error screen with only the document and the
     * throwable; otherwise the detailed screen also receives the non-physical and tampering flags
     * from the Scan.
     */
    fun navigateToError(throwable: Throwable) =
        Navigation.findNavController(requireActivity(), R.id.container).navigate(
            if (navArgs.scan.document.isUploadEnabled)
                ActionOutputToError(
                    navArgs.scan.document,
                    throwable
                )
            else ActionOutputToErrorDetailed(
                navArgs.scan.document,
                throwable,
                navArgs.scan.allowNonPhysicalDocuments,
                navArgs.scan.disableTamperingRejection
            )
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
        // and a recreated view subscribes afresh.
        viewModel.resultLiveData.observe(
            viewLifecycleOwner,
            Observer(OutputResultHandler(this))
        )
        viewModel.errorLiveData.observe(
            viewLifecycleOwner,
            Observer(ErrorObserverLambda(this))
        )
        with(viewModel) {
            // The host activity must be a BaseActivity2 for this token cast to succeed.
            val token = (requireActivity() as BaseActivity2).token
            val configJwt = navArgs.scan.configuration
            val documentType = navArgs.scan.document.documentType.toString()
            // A missing image path stays null rather than becoming a File object.
            val front = navArgs.scan.frontImage?.let { File(it) }
            val back = navArgs.scan.backImage?.let { File(it) }
            val requestAllowExpiredDocuments = navArgs.scan.document.isExpiredDocumentAllowed
            val minimumAge = navArgs.scan.document.minimumAge
            // LOADING is posted before the upload starts, so the loading state shows first.
            // A retained view model already holds a state, so a recreated view does not upload again.
            if (errorLiveData.value != null) return@with
            errorLiveData.value = OperationResult(ResultStatus.LOADING, null)
            // Launching in viewModelScope instead of the fragment's scope keeps the upload running
            // while the view is recreated; it is cancelled only when the view model is cleared.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                uploadDocument(
                    token,
                    configJwt,
                    documentType,
                    front,
                    back,
                    requestAllowExpiredDocuments,
                    minimumAge
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null activity gives null != true, so cleanup runs; only a real configuration change
        // skips it.
        if (activity?.isChangingConfigurations != true) {
            deleteTempFiles()
        }
    }

    /**
     * Deletes each entry in the writable cache directory one by one. If list() returns null the
     * loop is skipped, and non-empty subdirectories stay because File.delete fails on them. Any
     * exception is swallowed, so cleanup never interrupts onDestroy.
     */
    private fun deleteTempFiles() {
        try {
            val dir = DeviceUtils.getWritableCacheDir(requireContext())
            dir.list()?.forEach { s ->
                val message = "deleted file $s ${File(dir, s).delete()}"
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
