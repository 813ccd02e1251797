/*
 * Reads an Emirates ID chip over NFC and uploads its raw data groups to the backend. onCreate
 * takes its dependencies from the TalbevoSDK container and sends a view trace. When a tag arrives,
 * onNewIntent calls readNfcData, which starts readChipData on the IO dispatcher; that method
 * authenticates with a BAC key built from the launching intent's "data" map, reads eight files in
 * a fixed order while advancing progressStep, then hands the bytes to postNfcData for a multipart
 * upload. Every failure reaches handleNfcError on the main thread, which traces it and then
 * finishes, shows the mismatch dialog or returns to scanning. timeoutDialog holds whichever dialog
 * is open, the quit prompt or the mismatch dialog.
 */
package io.talbevo.sdk.reader.uae.id.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import io.talbevo.sdk.APP2DG2File
import io.talbevo.sdk.APP2DG3File
import io.talbevo.sdk.BaseNfcActivity
import io.talbevo.sdk.DG1File
import io.talbevo.sdk.DG2File
import io.talbevo.sdk.DG3File
import io.talbevo.sdk.DG5File
import io.talbevo.sdk.DG6File
import io.talbevo.sdk.DG7File
import io.talbevo.sdk.ErrorClassifier
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.IdService
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NetworkRequestHolder
import io.talbevo.sdk.PostEmiratesIdRequest
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.ReplayAttackChecker
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.UaeIdData
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.io.use
import kotlin.math.ceil
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException

/**
 * Results: RESULT_OK after a successful upload, RESULT_FIRST_USER after skip or a BAC mismatch,
 * RESULT_CANCELED when the user confirms quitting, and finishWithError for a failed chip
 * validation.
 */
internal class EmiratesIdNfcActivity : BaseNfcActivity() {

    private lateinit var postNfcEmiratesId: PostEmiratesIdRequest
    private lateinit var errorLogger: ErrorReporter
    /**
     * Read for "key_session_id" each time a trace is sent.
     */
    internal lateinit var sharedPreferences: PreferenceStore

    /**
     * Holds up to five images; listOfNotNull drops views missing from the binding, so the array
     * can be shorter than five or empty.
     */
    internal lateinit var progressBar : Array<ImageView>
    /**
     * Reset to 0 at the start of each IsoDep read and pre-incremented after each file, so it runs
     * from 1 to 8.
     */
    internal var progressStep = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        errorLogger = TalbevoSDK.appContainer.errorReporter
        postNfcEmiratesId = PostEmiratesIdRequest(
            NetworkRequestHolder(TalbevoSDK.appContainer.networkManager)
        )
        TraceSender.getInstance().sendTrace(
            Trace(
                sharedPreferences.read("key_session_id") ?: "",
                traceCategory,
                TraceEvent.VIEW,
                TraceStatus.SUCCESS,
                TracePage.READ,
                documentType = document.documentType
            )
        )

        // If binding is null the array is empty, and updateProgressBar then returns without doing
        // anything.
        progressBar = listOfNotNull(
            binding?.progressImage1,
            binding?.progressImage2,
            binding?.progressImage3,
            binding?.progressImage4,
            binding?.progressImage5
        ).toTypedArray()
        setupHelpViews()
    }

    private fun setupHelpViews() {
        binding?.helpLayout?.apply {
            titleView?.apply {
                text = getString(R.string.uq_read_uae_id_help_page_title)
                isAllCaps = false
            }
            descriptionView?.apply {
                this.text = HtmlCompat.fromHtml(
                    getString(R.string.uq_read_uae_id_help_page_description).replace(
                        "/n",
                        "<br>"
                    ),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                gravity = android.view.Gravity.CENTER_HORIZONTAL
            }
            animationView?.apply {
                setImageResource(R.raw.uq_animation_read_id_nfc)
            }
        }

        val skipBut = findViewById<TextView>(R.id.btnRight)
        skipBut.text = getString(R.string.uq_read_uae_id_skip_nfc)
        skipBut.setOnClickListener { onSkipClicked(it) }
        // The skip button stays visible when readingConfiguration is null or neither flag is true.
        if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) {
            skipBut.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // While a dialog is open, back falls through to the default handling; otherwise the quit
        // prompt is built.
        if (timeoutDialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            // Both buttons clear timeoutDialog so the next back press builds a new prompt; Yes
            // finishes with RESULT_CANCELED, No only dismisses.
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                .setMessage(io.talbevo.sdk.R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(io.talbevo.sdk.R.string.uq_yes) { dialog, which ->
                    timeoutDialog = null
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }.setNegativeButton(io.talbevo.sdk.R.string.uq_no) { dialog, which ->
                    timeoutDialog = null
                    dialog.dismiss()
                }
            timeoutDialog = builder.show()
        }
    }

    /**
     * Runs 3 seconds after showNfcWaiting.
     */
    private fun hideScanPanel() {
        binding?.scanPanel?.visibility = View.GONE
        // Resume the timeout only when neither reading nor waiting is shown
        if (binding?.progressPanel?.visibility == View.GONE && binding?.waitingPanel?.visibility == View.GONE) {
            timeoutTimer?.resume()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only tech-discovered intents start a read; any other intent is ignored after super.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            // Previous green images are cleared, and the timer stays paused through the read until
            // hideScanPanel resumes it.
            resetProgress()
            timeoutTimer?.pause()
            binding?.progressPanel?.visibility = View.VISIBLE
            binding?.scanPanel?.visibility = View.GONE
            readNfcData(intent)
        }
    }

    private fun showNfcWaiting() {
        binding?.scanPanel?.visibility = View.VISIBLE
        binding?.progressPanel?.visibility = View.GONE
        binding?.waitingPanel?.visibility = View.GONE

        // The posted callback is never cancelled, so it still runs if a tag arrives within the 3
        // seconds; hideScanPanel's panel check covers that case.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ hideScanPanel() }, 3000)
    }

    private fun resetProgress() {
        for (bar in progressBar) {
            bar.setImageResource(R.drawable.uq_core_progress_gray)
        }
    }

    /**
     * Only the image for the current step turns green; earlier ones keep their colour until
     * resetProgress runs on the next tag.
     */
    private fun updateProgressBar(step: Int) {
        if (progressBar.isEmpty()) {
            return
        }

        // Two read steps fill one progress image
        val completedBars = ceil(step / 2.0).toInt().let { if (it > progressBar.size) progressBar.size else it }
        progressBar[completedBars - 1].setImageResource(R.drawable.uq_core_progress_green)
    }

    private fun readNfcData(intent: Intent) {
        // Called from onNewIntent on the main thread, so this runs at once; the chip work below
        // runs on IO.
        runOnUiThread {
            binding?.scanPanel?.visibility = View.GONE
            binding?.progressPanel?.visibility = View.VISIBLE
            binding?.waitingPanel?.visibility = View.GONE
        }

        try {
            // Exceptions thrown inside the coroutine are caught there and moved to Main for
            // handleNfcError; the outer catch only sees failures from launching.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    readChipData(intent)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        handleNfcError(e)
                    }
                }
            }
        } catch (e: Exception) {
            handleNfcError(e)
        }
    }

    @Throws(
        BACAuthenticationException::class,
        ChipValidationFailedException::class,
        IOException::class,
        CardServiceException::class
    )
    suspend fun readChipData(intent: Intent) {
        // The tag must be in the extras; if it is missing the NullPointerException reaches
        // handleNfcError through the coroutine's catch.
        val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
        val techList = tag.techList
        // Tags without IsoDep return here, with no trace and no read.
        if (techList.contains("android.nfc.tech.IsoDep")) {
            TraceSender.getInstance().sendTrace(
                Trace(
                    sharedPreferences.read("key_session_id") ?: "",
                    traceCategory,
                    TraceEvent.START,
                    TraceStatus.SUCCESS,
                    TracePage.READ,
                    documentType = document.documentType
                )
            )

            progressStep = 0

            // The MRZ data comes with the intent that started this activity
            val documentNumber = this.intent.extras?.getSerializable("data")
            // The extra must be a HashMap with the keys documentNumber, dateOfBirth and
            // dateOfExpiry; anything else throws into handleNfcError.
            val hashMap = (documentNumber as? HashMap<*, *>)!!

            val bacKey = BACKey(
                hashMap.get("documentNumber") as String?,
                hashMap.get("dateOfBirth") as String?,
                hashMap.get("dateOfExpiry") as String?
            )

            val isoDep = IsoDep.get(tag)
            // IsoDep timeouts are in milliseconds, so each exchange may take up to 10 seconds.
            isoDep.timeout = 10000
            // use closes the IsoDep after the whole block, which includes the upload in
            // postNfcData.
            isoDep.use {
                val cardService = CardService.getInstance(isoDep)
                cardService.open()
                val service = IdService(cardService)
                service.open()

                var dg1Bytes = ByteArray(0)
                var dg2Bytes = ByteArray(0)
                var dg3Bytes = ByteArray(0)
                var dg5Bytes = ByteArray(0)
                var dg6Bytes = ByteArray(0)
                var dg7Bytes = ByteArray(0)
                var app2Dg2Bytes = ByteArray(0)
                var app2Dg3Bytes = ByteArray(0)

                // The finally closes both services before postNfcData runs, whether the read
                // succeeded or threw; close errors are swallowed so they cannot replace the read
                // exception.
                val uaeIdData = try {
                    service.selectedApplet = IdService.MAIN_APPLET
                    service.sendSelectApplet(false)
                    // Generation 1 cards authenticate with BAC. Generation 2 cards skip it and
                    // instead compare DG1 and DG3 against the key values below.
                    if (1 == service.cardGeneration) {
                        try {
                            service.doBAC(bacKey)
                        } catch (e: CardServiceProtocolException) {
                            // Only a status word of exactly 0x6985 or 0x6982 becomes a
                            // BACAuthenticationException. Any other word, including -1
                            // (0xffffffff), is rethrown as it was.
                            if (e.sw == 0x6985 || e.sw == 0x6982) {
                                throw BACAuthenticationException(e)
                            }
                            throw e
                        }
                    }

                    // EF_DG1
                    dg1Bytes = service.readFile(0x0201.toShort())
                    val dg1File = DG1File(dg1Bytes)
                    // A generation 2 card whose document number differs from the key is treated as
                    // a BAC failure, so it gets the mismatch dialog or a RESULT_FIRST_USER finish.
                    if (2 == service.cardGeneration && dg1File.data.documentNumber != bacKey.documentNumber) {
                        throw BACAuthenticationException("Document number ${bacKey.documentNumber} doesn't match chip card number ${dg1File.data.documentNumber}")
                    }
                    updateProgress(++progressStep)

                    // EF_DG2
                    dg2Bytes = service.readFile(0x0202.toShort())
                    DG2File(dg2Bytes)
                    updateProgress(++progressStep)
                    // The replay check runs only for generation 2, after the DG2 step has already
                    // been counted.
                    if (2 == service.cardGeneration) {
                        val replayAttackChecker = ReplayAttackChecker(service)
                        if (replayAttackChecker.isReplay(dg2Bytes)) {
                            throw ChipValidationFailedException("Replay attack detected")
                        }
                    }

                    // EF_DG3
                    dg3Bytes = service.readFile(0x0203.toShort())
                    val dg3File = DG3File(dg3Bytes)
                    // substring(2) drops the first two characters of each chip date before
                    // comparing it with the key value; a mismatch in either date throws.
                    if (2 == service.cardGeneration &&
                        (dg3File.data.dateOfBirth.substring(2) != bacKey.dateOfBirth ||
                                dg3File.data.expiryDate.substring(2) != bacKey.dateOfExpiry)) {
                        throw BACAuthenticationException("Date of birth ${bacKey.dateOfBirth} doesn't match chip date of birth ${dg3File.data.dateOfBirth.substring(2)} or date of expiry ${bacKey.dateOfExpiry} doesn't match chip date of expiry ${dg3File.data.expiryDate.substring(2)}")
                    }
                    updateProgress(++progressStep)

                    // EF_DG5
                    dg5Bytes = service.readFile(0x0205.toShort())
                    DG5File(dg5Bytes)
                    updateProgress(++progressStep)

                    // DG6 is optional: a not-found status leaves dg6Bytes empty, and the step is
                    // still counted so the progress stays aligned.
                    try {
                        // EF_DG6
                        dg6Bytes = service.readFile(0x0206.toShort())
                        DG6File(dg6Bytes)
                    } catch (e: CardServiceException) {
                        // 0x6A82: file not found, the file stays empty
                        if (e.sw != 0x6a82) throw e
                    }
                    updateProgress(++progressStep)

                    try {
                        // EF_DG7
                        dg7Bytes = service.readFile(0x0207.toShort())
                        DG7File(dg7Bytes)
                    } catch (e: CardServiceException) {
                        // 0x6A82: file not found, the file stays empty
                        if (e.sw != 0x6a82) throw e
                    }
                    updateProgress(++progressStep)

                    // Only generation 1 switches to the secondary applet before reading the two
                    // address files; generation 2 reads them with the current selection.
                    if (1 == service.cardGeneration) {
                        service.selectedApplet = IdService.SECONDARY_APPLET
                        service.sendSelectApplet(false)
                    }

                    // As with DG6 and DG7, a missing file leaves the array empty and any other
                    // status is rethrown.
                    try {
                        // EF_APP1_DG2
                        app2Dg2Bytes = service.readFile(0x0A02.toShort())
                        APP2DG2File(app2Dg2Bytes)
                    } catch (e: CardServiceException) {
                        if (e.sw != 0x6a82) throw e
                    }
                    updateProgress(++progressStep)

                    try {
                        // EF_APP1_DG3
                        app2Dg3Bytes = service.readFile(0x0A03.toShort())
                        APP2DG3File(app2Dg3Bytes)
                    } catch (e: CardServiceException) {
                        if (e.sw != 0x6a82) throw e
                    }
                    updateProgress(++progressStep)

                    // The parsed file objects are not kept; only the raw bytes go into UaeIdData,
                    // with empty arrays for files the card did not have.
                    UaeIdData(
                        dg1File = dg1Bytes,
                        dg2File = dg2Bytes,
                        dG3File = dg3Bytes,
                        dG5File = dg5Bytes,
                        dG6File = dg6Bytes,
                        dG7File = dg7Bytes,
                        app2DG2File = app2Dg2Bytes,
                        app2DG3File = app2Dg3Bytes
                    )
                } finally {
                    try {
                        service.close()
                        cardService.close()
                    } catch (ignored: Exception) {
                        // ignore
                    }
                }
                // Runs on the IO dispatcher, still inside use and after the card services are
                // closed.
                postNfcData(uaeIdData)
            }
        }
    }

    /**
     * Called from the IO coroutine and switches to the UI thread, because the images are views.
     */
    internal fun updateProgress(step: Int) {
        runOnUiThread {
            updateProgressBar(step)
        }
    }

    /**
     * Upload errors are caught here and sent to handleNfcError on Main, so readNfcData's handlers
     * never see them.
     */
    private suspend fun postNfcData(nfcData: UaeIdData) {
        try {
            val token = getToken()
            // Part-to-file mapping: idnCn DG1, modifiableData DG5, nonModifiableData DG3,
            // homeAddress and workAddress the second applet's DG2 and DG3, photography DG2,
            // rootCertificate DG6, signatureImage DG7.
            val idnCn = MultipartFile(
                "idnCn",
                "idnCn",
                "*/*",
                nfcData.dg1File,
            )
            val modifiableData = MultipartFile(
                "modifiableData",
                "modifiableData",
                "*/*",
                nfcData.dG5File,
            )
            val nonModifiableData = MultipartFile(
                "nonModifiableData",
                "nonModifiableData",
                "*/*",
                nfcData.dG3File,
            )
            val homeAddress = MultipartFile(
                "homeAddress",
                "homeAddress",
                "*/*",
                nfcData.app2DG2File,
            )
            val workAddress = MultipartFile(
                "workAddress",
                "workAddress",
                "*/*",
                nfcData.app2DG3File,
            )
            val photography = MultipartFile(
                "photography",
                "photography",
                "*/*",
                nfcData.dg2File,
            )
            val rootCertificate = MultipartFile(
                "rootCertificate",
                "rootCertificate",
                "*/*",
                nfcData.dG6File,
            )
            val signatureImage = MultipartFile(
                "signatureImage",
                "signatureImage",
                "*/*",
                nfcData.dG7File,
            )
            // isReading adds init=true to the query; otherwise the same endpoint is used.
            val urlPath =
                 if (isReading) "api/v2/read/uae/id?init=true"
                 else "api/v2/read/uae/id"
            // The response is read as Unit, so success means only that no exception was thrown.
            postNfcEmiratesId.requestHolder.networkRequestManager.executeMultipartRequest(
                urlPath,
                mapOf(
                    Pair(
                        "Authorization",
                        token
                    )
                ),
                null,
                listOf(
                    idnCn,
                    modifiableData,
                    nonModifiableData,
                    homeAddress,
                    workAddress,
                    photography,
                    rootCertificate,
                    signatureImage
                ),
                Unit::class.java,
            )
            // The result and finish run on Main because this coroutine is on IO.
            withContext(Dispatchers.Main) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handleNfcError(e)
            }
        }
    }

    /**
     * The progress panel is hidden first for every error. A chip validation failure sends one
     * trace, finishes with an error and returns, so it skips every step below.
     */
    fun handleNfcError(exception: Exception) {
        binding?.progressPanel?.visibility = View.GONE
        if (exception is ChipValidationFailedException) {
            TraceSender.getInstance().sendTrace(
                Trace(
                    sessionId = sharedPreferences.read("key_session_id").orEmpty(),
                    category = traceCategory,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.FAILURE,
                    page = TracePage.READ,
                    statusCode = TraceStatusCode.READ_CHIP_VALIDATION_FAILED,
                    statusMessage = exception.message,
                    documentType = document.documentType
                )
            )
            finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            return
        }

        // The disconnect trace is sent separately and does not stop the BAC or fallback handling
        // below.
        val isDocumentDisconnected = ErrorClassifier.isDocumentDisconnected(exception)
        if (isDocumentDisconnected) {
            TraceSender.getInstance().sendTrace(
                Trace(
                    sessionId = sharedPreferences.read("key_session_id").orEmpty(),
                    category = traceCategory,
                    event = TraceEvent.COMPLETE,
                    status = TraceStatus.FAILURE,
                    page = TracePage.READ,
                    statusCode = TraceStatusCode.READ_DOCUMENT_DISCONNECTED,
                    documentType = document.documentType
                )
            )
        }

        when (exception) {
            is BACAuthenticationException -> {
                // While isReading, a BAC failure finishes at once with RESULT_FIRST_USER and an
                // empty Intent, and no dialog is shown.
                if (isReading) {
                    setResult(Activity.RESULT_FIRST_USER, Intent())
                    finish()
                } else {
                    showDataMismatchDialog()
                }
            }
            else -> {
                // A disconnect has already been traced, so only other errors get the
                // unexpected-error trace and the error log.
                if (!isDocumentDisconnected) {
                    TraceSender.getInstance().sendTrace(
                        Trace(
                            sessionId = sharedPreferences.read("key_session_id").orEmpty(),
                            category = traceCategory,
                            event = TraceEvent.COMPLETE,
                            status = TraceStatus.FAILURE,
                            page = TracePage.READ,
                            statusCode = TraceStatusCode.UNEXPECTED_ERROR,
                            statusMessage = exception.message,
                            documentType = document.documentType
                        )
                    )
                    errorLogger.sendErrorLog(
                        token = getToken(),
                        stacktrace = Log.getStackTraceString(exception),
                        message = "UAE ID reader: error while fetching nfc data"
                    )
                }
                // Returns to the scan panel so the user can present the card again; after 3
                // seconds the panel hides and the timer may resume.
                runOnUiThread { showNfcWaiting() }
            }
        }
    }

    /**
     * handleNfcError may run off the UI thread here, so the dialog is built on the UI thread.
     */
    private fun showDataMismatchDialog() {
        runOnUiThread { displayDataMismatchDialog() }
    }

    /**
     * The dialog is stored in timeoutDialog so onBackPressed treats it as open instead of stacking
     * the quit prompt. It cannot be cancelled; only OK closes it, finishing with RESULT_FIRST_USER
     * and an empty Intent.
     */
    fun displayDataMismatchDialog() {
        val rootView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null as ViewGroup?)
        rootView.findViewById<TextView>(R.id.title).text =
            getString(io.talbevo.sdk.R.string.uq_read_uae_id_error_data_mismatch_title)
        rootView.findViewById<TextView>(R.id.description).text =
            getString(io.talbevo.sdk.R.string.uq_read_uae_id_error_data_mismatch)
        val button = rootView.findViewById<Button>(R.id.btnContinue)
        button.setOnClickListener {
            timeoutDialog?.dismiss()
            timeoutDialog = null
            setResult(Activity.RESULT_FIRST_USER, Intent())
            finish()
        }
        button.text = getString(io.talbevo.sdk.R.string.uq_ok)

        val dialog = Dialog(this, io.talbevo.sdk.R.style.uq_dialog_theme)
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
        dialog.window?.let { window ->
            WindowUtils.applyFlags(0, window)
        }
        timeoutDialog = dialog
        dialog.show()
    }

    /**
     * Sets RESULT_FIRST_USER with no data Intent, while both mismatch paths pass an empty Intent.
     */
    private fun onSkipClicked(view: View) {
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    companion object {
        /**
         * Has the same value as the code set when the user confirms quitting.
         */
        const val NO_RESULT = Activity.RESULT_CANCELED
    }
}
