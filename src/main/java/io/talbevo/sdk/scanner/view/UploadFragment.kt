/*
 * Lets the user pick a PDF for the document chosen earlier, copies it into the cache and passes it
 * on in a Scan to the next screen. onCreateView binds the layout by hand. onViewCreated then
 * registers the picker result handler, builds the Scan from the navigation arguments and wires the
 * buttons; when an error argument is present, it also shows an alert and sends a failure trace. A
 * picked file goes through a size check and a background copy in copyUriToFile, then back to the
 * UI thread, where its path becomes scan.frontImage and the selected-file row replaces the pick
 * button. onNextClicked requires that path before it sends a start trace and navigates.
 */
package io.talbevo.sdk.scanner.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.FragmentUploadBinding
import io.talbevo.sdk.R
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.ToastUtils
import io.talbevo.sdk.UploadArgs
import io.talbevo.sdk.ToUploadOutputAction
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.DeviceUtils
import io.talbevo.sdk.ErrorHandler
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.scanner.domain.model.Scan
import io.talbevo.sdk.scanning.n.sp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal class UploadFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; the picker's UI-thread block checks it before touching any view.
     */
    private var binding: FragmentUploadBinding? = null

    private val args: UploadArgs by navArgs()

    /**
     * Assigned in onViewCreated, so every click handler and the picker result depend on that
     * having run; frontImage holds the cached copy's path, or null when nothing is selected.
     */
    private lateinit var scan: Scan
    private lateinit var pdfLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept so onDestroyView can dismiss the error alert together with the view.
     */
    private var errorDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.uq_scan_fragment_upload, null, false)
        // Look up every required child view; the first missing one is reported by its id
        var id = R.id.btnScan
        val btnNext = ViewBindings.findChildViewById<Button>(view, id)
        if (btnNext != null) {
            id = R.id.file_type
            // file_type and upload_tip are only checked for presence; neither is passed to the
            // binding.
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.select_file
                val selectFile = ViewBindings.findChildViewById<Button>(view, id)
                if (selectFile != null) {
                    id = R.id.select_file_selected
                    val selectFileSelected = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                    if (selectFileSelected != null) {
                        id = R.id.select_file_selected_close
                        val selectFileSelectedClose = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (selectFileSelectedClose != null) {
                            id = R.id.select_file_selected_text
                            val selectFileSelectedText = ViewBindings.findChildViewById<TextView>(view, id)
                            if (selectFileSelectedText != null) {
                                id = R.id.title
                                val title = ViewBindings.findChildViewById<TextView>(view, id)
                                if (title != null) {
                                    id = R.id.toolbar
                                    val toolbarView = ViewBindings.findChildViewById<View>(view, id)
                                    if (toolbarView != null) {
                                        // The toolbar is an included layout, so its root is
                                        // wrapped in its own binding and exposed as
                                        // binding.toolbar.
                                        val toolbar = ToolbarBinding.bind(toolbarView)
                                        id = R.id.upload_tip
                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                            // The root is cast to LinearLayout, so the layout's
                                            // top element must be one.
                                            binding = FragmentUploadBinding(
                                                view as LinearLayout,
                                                btnNext,
                                                selectFile,
                                                selectFileSelected,
                                                selectFileSelectedClose,
                                                selectFileSelectedText,
                                                title,
                                                toolbar
                                            )
                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The alert is not cancelable, so it is dismissed here rather than left showing after its
        // view is gone.
        errorDialog?.dismiss()
        errorDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // pdfLauncher is lateinit and assigned only here, so openFilePicker works only after
        // onViewCreated has run.
        pdfLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data: Intent? = result.data

            // A canceled pick, or a result without a URI, is ignored and leaves the current
            // selection unchanged.
            if (resultCode == Activity.RESULT_OK) {
                data?.data?.let { uri ->
                    val fileSize = context?.contentResolver?.query(uri, null, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // A failed query, an empty cursor, a missing SIZE column or a null
                            // size all count as 0, so such files pass the limit check.
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) {
                                cursor.getLong(sizeIndex)
                            } else 0L
                        } else 0L
                    } ?: 0L

                    // 5 * 1024 * 1024 is 5,242,880 bytes. A 6,000,000-byte file shows the size
                    // message and keeps any earlier selection, while a file of exactly 5,242,880
                    // bytes is accepted.
                    if (fileSize > 5 * 1024 * 1024) { // 5 MB
                        showMessage(getString(R.string.uq_scan_upload_max_file_size))
                        return@registerForActivityResult
                    }

                    // The copy reads the whole stream, so it runs on a new thread; the scan and
                    // view updates are posted back with runOnUiThread.
                    Thread {
                        val path = copyUriToFile(uri)
                        activity?.runOnUiThread {
                            // The view may have been destroyed while the copy ran; in that case
                            // neither scan nor the views are updated.
                            if (binding == null) return@runOnUiThread
                            // Only set scan.frontImage if file is valid
                            scan.frontImage = path

                            // The display name is queried here on the UI thread; a failed query, a
                            // missing column, a null value or an empty cursor falls back to
                            // File.pdf.
                            val fileName = context?.contentResolver?.query(uri, null, null, null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                    if (nameIndex != -1 && !cursor.isNull(nameIndex)) {
                                        cursor.getString(nameIndex)
                                    } else null
                                } else null
                            } ?: "File.pdf"

                            // Swaps the pick button for the selected-file row; onRemoveFileClicked
                            // does the reverse.
                            binding!!.selectFileSelectedText.text = fileName
                            binding!!.selectFile.visibility = View.GONE
                            binding!!.selectFileSelected.visibility = View.VISIBLE
                        }
                    }.start()
                }
            }
        }

        // The document argument is cast without a check, so navigation must pass a Document under
        // the document key or this line throws.
        scan = Scan(
            document = args.values["document"] as Document,
            frontImage = null,
            backImage = null,
        )

        // The title format gets the document type's description string, or an empty string when
        // the type or its description is null.
        binding!!.title.text = String.format(getString(R.string.uq_scan_upload_page_title), (args.values["document"] as Document).documentType?.description?.let { getString(it) } ?: "")
        binding!!.selectFile.setOnClickListener(::openFilePicker)
        binding!!.selectFileSelectedClose.setOnClickListener(::onRemoveFileClicked)
        binding!!.toolbar.backButton.setOnClickListener(::onBackClicked)
        binding!!.btnNext.setOnClickListener(::onNextClicked)

        (args.values["error"] as Throwable?)?.let { exception ->
            val error = exception as ApiException
            // The error argument must be an ApiException. The title stays the generic failure
            // text, except for SCAN_DOCUMENT_EXPIRED, which uses ErrorHandler's message id.
            var title = R.string.uq_scan_error_failed
            if (error.errorMessage == "SCAN_DOCUMENT_EXPIRED") {
                title = ErrorHandler.getErrorMessageId(error)
            }

            val eventView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            eventView.findViewById<TextView>(R.id.title).setText(getString(title))
            // INVALID_INPUT and SCAN_DOCUMENT_NOT_RECOGNIZED share one text, the age text is
            // formatted with the document's minimumAge, and any other code is resolved through
            // ErrorHandler.
            eventView.findViewById<TextView>(R.id.description).text = when (error.errorMessage) {
                "INVALID_INPUT",
                "SCAN_DOCUMENT_NOT_RECOGNIZED" -> getString(R.string.uq_scan_error_upload_document_identify)

                "SCAN_DOCUMENT_EXPIRED" -> getString(R.string.uq_scan_error_expired)

                "SCAN_DOCUMENT_AGE_VERIFICATION_FAILED" -> getString(R.string.uq_scan_error_age_verification, (args.values["document"] as Document).minimumAge)

                else -> getString(ErrorHandler.getErrorMessageId(error))
            }

            // Not cancelable, so only btnContinue, through dismissDialog, or onDestroyView closes
            // it.
            val dialog = Dialog(requireActivity(), R.style.uq_dialog_theme)
            dialog.setContentView(eventView)
            dialog.setCancelable(false)
            dialog.window?.let { WindowUtils.applyFlags(0, it) }
            val eventBtn = eventView.findViewById<Button>(R.id.btnContinue)
            eventBtn.setOnClickListener { dismissDialog(dialog, it) }
            eventBtn.text = getString(R.string.uq_scan_event_alert_btn)
            dialog.show()
            errorDialog = dialog

            // The alert is rebuilt each time the view is created with the error argument. The
            // trace is sent only when there is no saved state, so recreating the view, for example
            // on rotation, does not report the failure twice; the activity must be a
            // ScannerActivity for the session id.
            if (savedInstanceState == null) Trace(
                sessionId = (requireActivity() as ScannerActivity).getSessionId(),
                category = TraceCategory.ENROLLMENT,
                event = TraceEvent.COMPLETE,
                status = TraceStatus.FAILURE,
                page = TracePage.SCAN,
                statusCode = when (error.errorMessage) {
                    "SCAN_DOCUMENT_NOT_RECOGNIZED" -> TraceStatusCode.SCAN_DOCUMENT_NOT_RECOGNIZED
                    "SCAN_DOCUMENT_AGE_VERIFICATION_FAILED" -> TraceStatusCode.SCAN_DOCUMENT_AGE_VERIFICATION_FAILED
                    "SCAN_DOCUMENT_FRONT_BACK_MISMATCH" -> TraceStatusCode.SCAN_DOCUMENT_FRONT_BACK_MISMATCH
                    "SCAN_DOCUMENT_EXPIRED" -> TraceStatusCode.SCAN_DOCUMENT_EXPIRED
                    else -> TraceStatusCode.UNEXPECTED_ERROR
                },
                documentType = (args.values["document"] as Document).documentType
            ).also {
                // Only four codes have their own status code; INVALID_INPUT and every other code
                // are reported as UNEXPECTED_ERROR.
                TraceSender.getInstance().sendTrace(it)
            }
        }
    }

    private fun openFilePicker(view: View) {
        // ACTION_OPEN_DOCUMENT with the application/pdf type restricts the system picker to PDFs;
        // the result arrives in the callback registered in onViewCreated.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "application/pdf"
        }

        pdfLauncher.launch(intent)
    }

    /**
     * Returns the cache path of the processed copy, or null when the context is gone or no stream
     * can be opened; I/O exceptions are not caught here.
     */
    private fun copyUriToFile(uri: Uri): String? {
        val inputStream = (if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only COLUMN_FLAGS is requested, so it is column 0; a failed query or an empty cursor
            // gives 0 and the URI is treated as a regular document.
            val flags = context?.contentResolver?.query(uri, arrayOf(DocumentsContract.Document.COLUMN_FLAGS), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } ?: 0

            // Virtual documents have no direct stream, so a typed PDF stream is opened instead
            if ((flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0) {
                val resolver = context?.contentResolver ?: return null
                val pdfType = "application/pdf"
                // getStreamTypes lists the provider's types that match the application/pdf filter;
                // the first match is opened, and no match gives null.
                val streamTypes = resolver.getStreamTypes(uri, pdfType)

                if (!streamTypes.isNullOrEmpty()) {
                    val descriptor = resolver.openTypedAssetFileDescriptor(uri, streamTypes[0], null)
                    descriptor?.createInputStream()
                } else null
            } else {
                context?.contentResolver?.openInputStream(uri)
            }
        } else {
            context?.contentResolver?.openInputStream(uri)
        }) ?: return null

        // The whole file is held in memory; the picker's size check bounds this only when the
        // provider reported a size.
        val byteArrayOutputStream = ByteArrayOutputStream()
        inputStream.use { it.copyTo(byteArrayOutputStream) }
        val bytes = byteArrayOutputStream.use { it.toByteArray() }

        // What is written to disk, and later referenced by scan.frontImage, is the output of sp.e,
        // not the picked bytes.
        val rawBytes = sp.e(bytes)
        val cacheDir = DeviceUtils.getWritableCacheDir(context ?: return null)
        // A random UUID name gives each pick its own file, so a new selection does not overwrite
        // an earlier copy.
        val uploadPath = "${cacheDir.absolutePath}${File.separator}${UUID.randomUUID()}.pdf"
        FileOutputStream(uploadPath).use { it.write(rawBytes) }

        return uploadPath
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Delegates to the activity's back handling, so the toolbar button acts like the system back
     * button.
     */
    private fun onBackClicked(v: View?) {
        requireActivity().onBackPressed()
    }

    /**
     * Clearing the path makes onNextClicked refuse to continue until another file is picked.
     */
    private fun onRemoveFileClicked(v: View?) {
        scan.frontImage = null
        binding!!.selectFileSelected.visibility = View.GONE
        binding!!.selectFile.visibility = View.VISIBLE
    }

    /**
     * Each press that has a file sends a start trace, then hands the Scan with the cached path to
     * the next destination.
     */
    private fun onNextClicked(v: View?) {
        if (scan.frontImage == null) {
            showMessage(getString(R.string.uq_scan_upload_no_file_selected))
            return
        }

        Trace(
            sessionId = (requireActivity() as ScannerActivity).getSessionId(),
            category = TraceCategory.ENROLLMENT,
            event = TraceEvent.START,
            status = TraceStatus.SUCCESS,
            page = TracePage.SCAN,
            documentType = (args.values["document"] as Document).documentType
        ).also {
            TraceSender.getInstance().sendTrace(it)
        }

        // Finds the NavController on the activity's view whose id is container; the activity must
        // contain that navigation host.
        Navigation.findNavController(requireActivity(), R.id.container)
            .navigate(ToUploadOutputAction(scan))
    }

    /**
     * Posts to the UI thread so it can be called from the picker callback or any other thread;
     * when the fragment is detached, activity is null and nothing is shown.
     */
    private fun showMessage(text: String) {
        activity?.runOnUiThread {
            ToastUtils.makeToast(requireContext(), text)
        }
    }
}
