/*
 * Runs one card read from first tap to upload. onCreate checks the layout, loads the BAC inputs
 * from the "data" extra and may start a countdown. onResume sends IsoDep tags to this instance
 * through foreground dispatch, and each tap reaches onNewIntent, which resets progress, pauses the
 * countdown and reads the chip on the IO dispatcher. A read that succeeds is uploaded by
 * readDocumentChip. A read that fails returns to the main thread in handleChipError, which ends
 * the activity, opens a dialog, or shows the error view and resumes the countdown. The dialog
 * field holds the open dialog so onDestroy can dismiss it. The result codes are RESULT_CANCELED
 * for quitting and 1 for skip, no NFC, data mismatch and, in the reading flow, refused keys.
 */
package io.talbevo.sdk.reader.dza.id.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.ChipSession
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.DzaNfcSuccessAnimation
import io.talbevo.sdk.ErrorClassifier
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdData2
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcProgressCallback
import io.talbevo.sdk.NfcReadErrorCoroutineDza
import io.talbevo.sdk.NfcRefreshTask
import io.talbevo.sdk.NfcViewHolder3
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.ReaderRepository2
import io.talbevo.sdk.ReaderRepositoryHolder
import io.talbevo.sdk.StreamUtils
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import io.talbevo.sdk.core.exceptions.ChipValidationFailedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.PassportService
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.icao.COMFile
import pl.droidsonroids.gif.GifImageView

/**
 * Reads the chip of the Algerian national identity card (an eMRTD application opened with BAC from
 * the card's document number and dates) and uploads its files to api/v2/read/dza/id.
 */
class NFCActivity : BaseActivity2() {

    /**
     * Set to null in onDestroy, so every use goes through safe calls and does nothing once the
     * activity is gone, including delayed callbacks and coroutine work that finishes late.
     */
    var binding: NfcViewHolder3?            = null
    /**
     * The three BAC inputs, filled by loadDocumentInfo from the "data" extra; an entry that is
     * absent stays empty and is passed to BACKey as it is.
     */
    var documentNumber: String              = ""
    var dateOfBirth: String                 = ""
    var dateOfExpiry: String                = ""
    // Files read so far; the progress shown
    var attempts: Int                       = 0
    /**
     * Set from the "key_document" extra in onCreate; a missing extra makes the cast throw.
     */
    lateinit var document:                  Document
    var dialog: Dialog?                     = null
    /**
     * Exists only when onCreate's forced-timeout condition holds; showTimeoutDialog sets it to
     * null, which turns later pause and resume calls into no-ops.
     */
    internal var timeoutTimer: CountdownTimer? = null
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * The five bars in layout order bar1 to bar5; updateProgress turns them green and onNewIntent
     * resets them to gray.
     */
    internal lateinit var progressBars:     Array<ImageView>
    private lateinit var nfcReaderId:       ReaderRepositoryHolder
    private lateinit var sharedPreferences: PreferenceStore
    private lateinit var errorReporter:     ErrorReporter

    fun getPrefs(): PreferenceStore = sharedPreferences

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences    = TalbevoSDK.appContainer.preferenceStore
        errorReporter        = TalbevoSDK.appContainer.errorReporter
        nfcReaderId          = ReaderRepositoryHolder(ReaderRepository2(TalbevoSDK.appContainer.networkManager))
        // onResume checks the adapter again after the NFC settings return.
        nfcSettingsLauncher  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        document = intent?.extras?.getParcelable<Document>("key_document") as Document
        // This trace must come after document is set, because trace reads document.documentType.
        trace(TraceEvent.VIEW, TraceStatus.SUCCESS, null, null)

        val view = layoutInflater.inflate(R.layout.uq_read_dza_id_activity_reader, null, false)

        // Throws with the resource name when a child is absent, so a layout missing any listed
        // view fails at creation; lookups whose result is discarded serve only as this check.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val bar1 = requireChild<ImageView>(R.id.bar1)
        val bar2 = requireChild<ImageView>(R.id.bar2)
        val bar3 = requireChild<ImageView>(R.id.bar3)
        val bar4 = requireChild<ImageView>(R.id.bar4)
        val bar5 = requireChild<ImageView>(R.id.bar5)
        val doneImageView = requireChild<GifImageView>(R.id.doneImageView)
        val errorView = requireChild<FrameLayout>(R.id.errorView)
        requireChild<FrameLayout>(R.id.helpContainer)
        val helpLayout = HelpLayoutBinding.bind(requireChild<View>(R.id.helpLayout))
        requireChild<ImageView>(R.id.nfc_icon)
        val progressView = requireChild<FrameLayout>(R.id.progressView)
        requireChild<CardView>(R.id.progrssCard)
        requireChild<LinearLayout>(R.id.rootHelp)
        val successView = requireChild<FrameLayout>(R.id.successView)
        val toolbar = ToolbarBinding.bind(requireChild<View>(R.id.toolbar))
        requireChild<TextView>(R.id.tvReadingData)

        // Built before loadDocumentInfo runs, because that method fills the help layout through
        // binding and would silently skip it while binding is null.
        binding = NfcViewHolder3(
            view as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView, errorView, helpLayout,
            progressView, successView, toolbar
        )
        setContentView(view)
        progressBars = arrayOf(bar1, bar2, bar3, bar4, bar5)

        loadDocumentInfo()

        // Example: timeoutInSeconds 30 with forceReadingIfSupported true starts a 30 s countdown;
        // the same timeout with neither force flag set starts none, and 0 or null never starts
        // one.
        val timeout = document.readingConfiguration?.timeoutInSeconds
        val timeoutEnabled = document.readingConfiguration?.forceReading == true ||
            document.readingConfiguration?.forceReadingIfSupported == true
        // The countdown only runs when a positive timeout is set and reading is forced.
        if (timeout != null && timeout > 0 && timeoutEnabled) {
            timeoutTimer = CountdownTimer(timeout.toInt(), NfcRefreshTask(this))
            timeoutTimer?.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, including the return from the NFC settings screen, so turning
        // NFC on there leads straight to the dispatch branch.
        val adapter = NfcAdapter.getDefaultAdapter(applicationContext)
        if (adapter == null) {
            // A device without NFC returns result 1, the same result as skipping.
            setResult(1)
            finish()
        } else if (adapter.isEnabled) {
            // SINGLE_TOP keeps the running instance, so a discovered tag arrives through
            // onNewIntent instead of creating a new activity.
            val intent = Intent(applicationContext, NFCActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Registered on each resume and removed in onPause, as foreground dispatch requires;
            // the tech list limits it to tags exposing IsoDep, and from API 31 the PendingIntent
            // must be mutable so the system can add the tag extras.
            NfcAdapter.getDefaultAdapter(this)?.enableForegroundDispatch(
                this,
                PendingIntent.getActivity(
                    this, 0, intent,
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else PendingIntent.FLAG_UPDATE_CURRENT
                ),
                null,
                arrayOf(arrayOf(IsoDep::class.java.name))
            )
        } else {
            // Skip is offered only when reading is not forced; otherwise the button quits.
            val isSkippable = !(document.readingConfiguration?.forceReading == true ||
                document.readingConfiguration?.forceReadingIfSupported == true)
            // onResume can run several times while NFC stays off, and without this each pass would
            // stack another dialog.
            dialog?.dismiss()
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_dza_id_error_nfc_disabled)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    // The launcher's callback is empty; the next onResume picks up any change made
                    // in settings.
                    nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(if (isSkippable) R.string.uq_read_dza_id_skip else R.string.uq_quit) { dialog, _ ->
                    dialog.dismiss()
                    // Example: with forceReading true the button reads quit and returns
                    // RESULT_CANCELED; with both force flags false it reads skip and returns 1.
                    setResult(if (isSkippable) 1 else Activity.RESULT_CANCELED)
                    finish()
                }
                .setCancelable(false)
                .create()
                .apply { show() }
        }
    }

    override fun onPause() {
        super.onPause()
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            // Throws if the intent carries no extras or no EXTRA_TAG.
            val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            if (tag.techList.contains(IsoDep::class.java.name)) {
                // Each tap starts progress from zero; the timeout waits while the chip is read.
                for (bar in progressBars) bar.setImageResource(R.drawable.uq_core_progress_gray)
                attempts = 0
                timeoutTimer?.pause()
                // Showing only progressView matters later: handleChipError resumes the countdown
                // only when progressView and successView are both gone.
                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
                // The chip read blocks on I/O, so it runs on the IO dispatcher inside
                // lifecycleScope, which cancels it when the activity is destroyed; the coroutine's
                // own scope goes to the progress callback.
                lifecycleScope.launch(Dispatchers.IO) { readChip(this, tag) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown's underlying timer so its task cannot fire after destroy; the held
        // dialog is dismissed so its window does not outlive the activity.
        timeoutTimer?.timer?.cancel()
        val dialog = this.dialog
        if (dialog?.isShowing == true) dialog.dismiss()
        binding = null
    }

    // ── Document Info & Help Screen ───────────────────────────────────────────

    private fun loadDocumentInfo() {
        // Throws when the "data" extra is missing or is not a HashMap; absent entries become empty
        // strings, while a value of another type makes the cast throw.
        val map = (intent.extras?.getSerializable("data") as? HashMap<*, *>)!!
        documentNumber = map["documentNumber"] as String? ?: ""
        dateOfBirth    = map["dateOfBirth"]    as String? ?: ""
        dateOfExpiry   = map["dateOfExpiry"]   as String? ?: ""

        binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_dza_id_help_page_title)
            isAllCaps = false
        }
        binding?.helpLayout?.description?.apply {
            // Literal "/n" sequences in the string resource become <br> before HTML parsing, which
            // gives line breaks in compact mode.
            text = HtmlCompat.fromHtml(
                getString(R.string.uq_read_dza_id_help_page_description).replace("/n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding?.helpLayout?.animationView?.setImageResource(R.raw.uq_animation_read_id_nfc)

        // The right toolbar button is the skip action and returns result 1, like the other skip
        // paths.
        findViewById<TextView?>(R.id.btnRight)?.let { button ->
            button.text = getString(R.string.uq_read_dza_id_skip_nfc)
            button.setOnClickListener { setResult(1); finish() }
        }
        findViewById<ImageButton?>(R.id.btnBack)?.setOnClickListener { onBackPressed() }

        // When reading is forced, the skip button stays hidden until the timeout dialog.
        if (document.readingConfiguration?.forceReading == true ||
            document.readingConfiguration?.forceReadingIfSupported == true
        ) findViewById<TextView?>(R.id.btnRight)?.visibility = View.GONE
    }

    // ── NFC Reading ──────────────────────────────────────────────────────────

    private fun trace(event: TraceEvent, status: TraceStatus, statusCode: TraceStatusCode?, message: String?) {
        // Each trace carries the session id stored under "key_session_id", the READ page and the
        // document's type; it is sent from whichever thread calls it, including the IO coroutine
        // in readChip.
        TraceSender.getInstance().sendTrace(
            Trace(
                sessionId = PreferenceStore.getString(getPrefs(), "key_session_id") ?: "",
                category = getTraceCategory(),
                event = event,
                status = status,
                page = TracePage.READ,
                statusCode = statusCode,
                statusMessage = message,
                documentType = document.documentType
            )
        )
    }

    /** Reads the card's chip, then uploads it; a failed read is traced and sorted. */
    private suspend fun readChip(scope: CoroutineScope, tag: Tag) {
        // Only failures of the chip read land in this catch; readDocumentChip handles its own
        // upload errors, so the two failure paths stay apart.
        val data = try {
            trace(TraceEvent.START, TraceStatus.SUCCESS, null, null)
            readCardFiles(tag, NfcProgressCallback(scope, this))
        } catch (e: Exception) {
            // handleChipError changes views, so it runs on the main thread; returning here skips
            // the upload.
            withContext(Dispatchers.Main) { handleChipError(e) }
            return
        }
        // Still on the IO dispatcher, so the network request does not block the UI.
        readDocumentChip(data)
    }

    /**
     * BAC with the card's document number and dates, then EF.COM, EF.SOD, DG1, DG2 and the DG11
     * and DG12 that COM lists; each file read is one progress step.
     */
    private fun readCardFiles(tag: Tag, progress: NfcProgressCallback): IdData2 =
        IsoDep.get(tag).use { isoDep ->
            isoDep.timeout = 10000
            // The card service wraps the IsoDep, which use closes at the end of the block even
            // when reading throws.
            val s = ChipSession(CardService.getInstance(isoDep))
            var filesRead = 0
            // Each data file read raises the count by one, so with every optional group present
            // the callback sees 1 to 6; EF.COM is read directly and never counts.
            fun read(fid: Short): ByteArray = s.getInputStream(fid, PassportService.DEFAULT_MAX_BLOCKSIZE)
                .use { StreamUtils.readFileBytes(it) }
                .also { progress(++filesRead) }
            s.open()
            try {
                s.sendSelectApplet(false)
                try {
                    s.doBAC(BACKey(documentNumber, dateOfBirth, dateOfExpiry))
                } catch (e: CardServiceException) {
                    // Only the access-denied status words mean the keys are wrong.
                    if (e.sw != -1 && (e.sw == 0x6982 || e.sw == 0x6985)) throw BACAuthenticationException(e)
                    // Other card errors are rethrown unchanged and reach handleChipError's generic
                    // path.
                    throw e
                }
                // EF.COM lists the data groups present; its tags are mapped to group numbers so
                // that optional groups are read only when listed.
                val com = s.getInputStream(PassportService.EF_COM, PassportService.DEFAULT_MAX_BLOCKSIZE).use { COMFile(it) }
                val listed = com.tagList.map { LDSFileUtil.lookupDataGroupNumberByTag(it) }
                val sod = read(PassportService.EF_SOD)
                val dg1 = read(PassportService.EF_DG1)
                val dg2 = read(PassportService.EF_DG2)
                // Unlisted groups become empty arrays, which are still uploaded as empty parts.
                // Example: a COM listing DG1, DG2 and DG11 gives four progress steps (SOD, DG1,
                // DG2, DG11), with DG12 and DG14 empty.
                val dg11 = if (listed.contains(11)) read(PassportService.EF_DG11) else ByteArray(0)
                val dg12 = if (listed.contains(12)) read(PassportService.EF_DG12) else ByteArray(0)
                val dg14 = if (listed.contains(14)) read(PassportService.EF_DG14) else ByteArray(0)
                IdData2(sod, dg1, dg2, dg11, dg12, dg14)
            } finally {
                // Close errors are swallowed so they cannot replace an exception already thrown by
                // the read.
                try { s.close() } catch (e: Exception) { }
            }
        }

    private fun handleChipError(e: Exception) {
        // Hiding progressView first lets the delayed callback below tell whether a new read has
        // started since.
        binding?.progressView?.visibility = View.GONE
        // The order of checks matters: a validation failure ends the activity before any other
        // sorting, and a disconnect is traced before the BAC check, so a BAC failure caused by a
        // disconnect is still recorded.
        if (e is ChipValidationFailedException) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.READ_CHIP_VALIDATION_FAILED, null)
            finishWithError(ReadErrorType.CHIP_VALIDATION_FAILED, null)
            return
        }
        val isDisconnected = ErrorClassifier.isDocumentDisconnected(e)
        if (isDisconnected) trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.READ_DOCUMENT_DISCONNECTED, null)
        if (e is BACAuthenticationException) {
            // In the reading flow the keys came from the host, so the session ends; otherwise they
            // came from the scan, which the mismatch dialog sends the user back to.
            if (isReading) {
                // RESULT_FIRST_USER equals 1, the same code as skip, but here with an empty Intent
                // attached.
                setResult(Activity.RESULT_FIRST_USER, Intent())
                finish()
            } else {
                showDataMismatchDialog()
            }
            return
        }
        // Only errors other than disconnects are traced as unexpected and sent to the error
        // reporter with the stack trace.
        if (!isDisconnected) {
            trace(TraceEvent.COMPLETE, TraceStatus.FAILURE, TraceStatusCode.UNEXPECTED_ERROR, e.message)
            errorReporter.sendErrorLog(getToken(), Log.getStackTraceString(e), "Algeria ID reader: error while fetching nfc data")
        }
        // The error shows for 2.5 s; the user then holds the card to the phone again.
        binding?.errorView?.visibility = View.VISIBLE
        // Example: a new tap within the 2.5 s makes progressView visible, so this callback hides
        // the error but leaves the countdown paused; after onDestroy binding is null, the check
        // fails and nothing resumes.
        Handler(Looper.getMainLooper()).postDelayed({
            binding?.errorView?.visibility = View.GONE
            if (binding?.progressView?.visibility == View.GONE && binding?.successView?.visibility == View.GONE) {
                timeoutTimer?.resume()
            }
        }, 2500)
    }

    suspend fun readDocumentChip(data: IdData2) {
        try {
            // The init query flag is added only when isReading is true.
            val endpoint = if (isReading) "api/v2/read/dza/id?init=true" else "api/v2/read/dza/id"
            // The token is sent as Authorization and the response is read as Unit; success here
            // means only that the request did not throw.
            nfcReaderId.readerRepository.networkManager.executeMultipartRequest(
                endpoint,
                mapOf("Authorization" to getToken()),
                null,
                listOf(
                    MultipartFile("dg1",  "dg1",  "*/*", data.dG1File),
                    MultipartFile("dg2",  "dg2",  "*/*", data.dG2File),
                    MultipartFile("dg11", "dg11", "*/*", data.dG11File),
                    MultipartFile("dg12", "dg12", "*/*", data.dG12File),
                    MultipartFile("dg14", "dg14", "*/*", data.dG14File),
                    MultipartFile("sod",  "sod",  "*/*", data.sodFile)
                ),
                Unit::class.java
            )
            // Both outcomes start on the main thread with this activity.
            withContext(Dispatchers.Main) { DzaNfcSuccessAnimation(this@NFCActivity).startAnimation() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { NfcReadErrorCoroutineDza(this@NFCActivity, e).execute() }
        }
    }

    fun showDataMismatchDialog() {
        val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        view.findViewById<TextView>(R.id.title).text = getString(R.string.uq_read_dza_id_error_data_mismatch_title)
        view.findViewById<TextView>(R.id.description).text = getString(R.string.uq_read_dza_id_error_data_mismatch)
        view.findViewById<Button>(R.id.btnContinue).apply {
            text = getString(R.string.uq_ok)
            setOnClickListener {
                dialog?.dismiss()
                dialog = null
                // After a data mismatch, the activity returns result 1, like a skip.
                setResult(1, Intent())
                finish()
            }
        }
        // Stored in dialog so that the OK button and onDestroy can dismiss it; the dialog is not
        // cancelable, so OK is the only way out.
        dialog = Dialog(this, R.style.uq_dialog_theme).apply {
            setContentView(view)
            setCancelable(false)
            window?.let { WindowUtils.applyStyle(0, it) }
            show()
        }
    }

    fun showTimeoutDialog() {
        // Clearing the timer first keeps later pause and resume calls from acting on a countdown
        // that has already run out.
        timeoutTimer = null
        // After a timeout, skipping is allowed even when reading is forced.
        binding?.toolbar?.btnRight?.visibility = View.VISIBLE
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_dza_id_force_reading_timeout)
            .setPositiveButton(R.string.uq_read_dza_id_force_reading_timeout_try_again) { dlg, _ ->
                dialog = null
                // Try again only closes the dialog; with the timer cleared, no further timeout
                // comes and the skip button stays visible.
                dlg.dismiss()
            }
            .setNegativeButton(R.string.uq_read_dza_id_force_reading_timeout_skip) { _, _ ->
                dialog = null
                // Skip clicks the toolbar's right button on the user's behalf, so it ends the same
                // way a manual tap would.
                binding?.toolbar?.btnRight?.callOnClick()
            }
            .setCancelable(false)
            .show()
    }

    fun updateProgress(count: Int) {
        // runOnUiThread lets this be called from any thread.
        runOnUiThread {
            if (progressBars.isEmpty()) return@runOnUiThread
            // Six files and the upload light five bars; the first step lights the first bar.
            val idx = kotlin.math.round(count / 1.3).toInt().coerceIn(1, progressBars.size)
            // Example: counts 1 to 6 give 0.77, 1.54, 2.31, 3.08, 3.85 and 4.62, which round to
            // bars 1, 2, 2, 3, 4 and 5; a count above 6 is clamped to bar 5. Bars only turn green
            // here.
            progressBars[idx - 1].setImageResource(R.drawable.uq_core_progress_green)
        }
    }

    @Suppress("BackCallbackOrSuperCall")
    override fun onBackPressed() {
        // Back first closes the help fragment, found by the tag "help_fragment", when one is open.
        val helpFragment = supportFragmentManager.findFragmentByTag("help_fragment")
        if (helpFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(helpFragment)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                commit()
            }
        } else if (this.dialog?.isShowing == true) {
            // With a dialog showing, back falls through to the default handling instead of
            // stacking a quit confirmation.
            super.onBackPressed()
        } else {
            // Back asks for confirmation before quitting with RESULT_CANCELED.
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setPositiveButton(R.string.uq_yes) { _, _ ->
                    this.dialog = null
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .setNegativeButton(R.string.uq_no) { dlg, _ ->
                    this.dialog = null
                    // Clearing the field means the next back press finds no dialog and asks again.
                    dlg.dismiss()
                }
                .setCancelable(false)
                .show()
        }
    }
}
