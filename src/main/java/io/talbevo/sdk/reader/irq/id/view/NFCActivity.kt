/*
 * Runs a screen that reads an identity chip over NFC and uploads what it reads. onCreate loads the
 * Document from the intent, sends a view trace, builds the binding, fills the help view and may
 * start a timeout. onResume routes IsoDep tags to this activity, and onNewIntent hands each tag to
 * a ReadChipAction on the IO dispatcher. updateProgress, showDataMismatch and uploadChipData move
 * their UI work to the main thread themselves, so they can be called from that coroutine. The
 * dialog field holds the one dialog currently shown, and the result code tells the caller whether
 * the upload succeeded (RESULT_OK), the step was skipped (1) or the user quit (RESULT_CANCELED).
 */
package io.talbevo.sdk.reader.irq.id.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import io.talbevo.sdk.ActivityBinding
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdDataFiles
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcReaderService
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadChipAction
import io.talbevo.sdk.RemoteDataSource
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.droidsonroids.gif.GifImageView

import kotlin.math.round

internal class NFCActivity : BaseActivity2() {
    internal var binding: ActivityBinding? = null

    internal var readingStep = STATE_IDLE
    /**
     * Holds whichever dialog is on screen, so that a new prompt, onBackPressed and onDestroy can
     * check or dismiss it; the button handlers reset it to null.
     */
    internal var dialog: Dialog? = null
    internal lateinit var nfcReaderId: NfcReaderService
    internal lateinit var document: Document
    lateinit var sharedPreferences: PreferenceStore
    lateinit var readerManager: ErrorReporter
    internal lateinit var progressBars: Array<ImageView>

    /**
     * Non-null only when onCreate started a forced-reading timeout; showTimeoutDialog clears it
     * once it fires.
     */
    var timeoutTimer: CountdownTimer? = null

    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * These three values come from the "data" extra in bindDocumentHelp and default to empty
     * strings when a key is absent.
     */
    internal var documentNumber = ""
    internal var dateOfBirth = ""
    internal var dateOfExpiry = ""

    @Suppress("UNCHECKED_CAST")
    private fun bindDocumentHelp() {
        // The !! throws if the "data" extra is missing or is not a HashMap, so callers must always
        // pass it.
        val data = (intent.extras?.getSerializable("data") as? HashMap<String, String>)!!
        documentNumber = data["documentNumber"] ?: ""
        dateOfBirth = data["dateOfBirth"] ?: ""
        dateOfExpiry = data["dateOfExpiry"] ?: ""

        binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_irq_id_help_page_title)
            isAllCaps = false
        }
        binding?.helpLayout?.description?.apply {
            // Turns the literal "/n" markers in the string resource into <br> tags before HTML
            // parsing, so the description keeps its line breaks.
            val desc = getString(R.string.uq_read_irq_id_help_page_description).replace("/n", "<br>")
            text = HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_COMPACT)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding?.helpLayout?.animation?.setImageResource(R.raw.uq_animation_read_id_nfc)

        // btnRight is looked up in the content view, so this must run after setContentView; the
        // skip button returns result 1 to the caller.
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight?.apply {
            text = getString(io.talbevo.sdk.R.string.uq_read_irq_id_skip_nfc)
            setOnClickListener {
                setResult(1)
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackPressed() }
        // When reading is forced, the skip button is hidden so the user cannot leave this step
        // through it.
        if (document.readingConfiguration?.forceReading == true ||
            document.readingConfiguration?.forceReadingIfSupported == true
        ) {
            btnRight?.isVisible = false
        }
    }

    /**
     * Called from the timer callback through runOnUiThread, so it always builds the dialog on the
     * main thread.
     */
    fun showTimeoutDialog() {
        // Clearing the field means the pause and resume calls in onNewIntent and uploadChipData no
        // longer reach this timer.
        timeoutTimer = null
        binding?.toolbar?.skipButton?.isVisible = true
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_irq_id_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_irq_id_force_reading_timeout_try_again) { b: DialogInterface, _: Int ->
                dialog = null
                b.dismiss()
            }
            .setNegativeButton(R.string.uq_read_irq_id_force_reading_timeout_skip) { _: DialogInterface, _: Int ->
                dialog = null
                binding?.toolbar?.skipButton?.callOnClick()
            }
            .show()
    }

    fun showDataMismatch() {
        // Builds the alert on the UI thread, so the read coroutine can call this from the IO
        // dispatcher.
        this.runOnUiThread {
            val alertScan = this.layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            alertScan.findViewById<TextView>(R.id.title).text =
                this.getString(R.string.uq_read_irq_id_error_data_mismatch_title)
            alertScan.findViewById<TextView>(R.id.description).text =
                this.getString(R.string.uq_read_irq_id_error_data_mismatch)
            alertScan.findViewById<Button>(R.id.btnContinue).apply {
                text = getString(R.string.uq_ok)
                setOnClickListener {
                    dialog?.dismiss()
                    dialog = null
                    // Both data mismatch and skipping return result code 1, so the caller sees the
                    // same code for either.
                    setResult(1, Intent())
                    finish()
                }
            }

            val dialog = Dialog(this, R.style.uq_dialog_theme)
            dialog.setContentView(alertScan)
            dialog.setCancelable(false)
            dialog.window?.let { window ->
                WindowUtils.applyFlags(0, window)
            }
            this.dialog = dialog
            this.dialog?.show()
        }
    }

    /**
     * Lights one bar per call and never turns bars off; onNewIntent resets them all to gray before
     * each read.
     */
    fun updateProgress(step: Int) {
        runOnUiThread {
            if (progressBars.isEmpty()) return@runOnUiThread
            // Maps the read step onto five bars: step 4 gives 4/1.3 = 3.08, so the third bar
            // lights; step 7 gives 5.38, so the fifth bar lights; step 8 gives 6.15, which is
            // capped to 5.
            var progress = round(step / 1.3).toInt()
            if (progress > progressBars.size) progress = progressBars.size
            // A step that rounds to 0 still lights the first bar.
            if (progress < 1) progress = 1
            progressBars[progress - 1].setImageResource(R.drawable.uq_core_progress_green)
        }
    }

    private fun onSettingsResult(result: ActivityResult?) {
        // Nothing to do; onResume checks the NFC state again.
    }

    /**
     * Back closes the help fragment first if it is shown; if not, it asks before quitting with
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("help_fragment")
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .commit()
        } else if (dialog?.isShowing == true) {
            // While a dialog is showing, the default back handling runs instead of a second quit
            // prompt being stacked on top.
            super.onBackPressed()
        } else {
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_yes) { _: DialogInterface, _: Int ->
                    dialog = null
                    setResult(RESULT_CANCELED)
                    finish()
                }
                .setNegativeButton(R.string.uq_no) { dialog: DialogInterface, _: Int ->
                    this.dialog = null
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        readerManager = TalbevoSDK.appContainer.errorReporter
        nfcReaderId = NfcReaderService(
            RemoteDataSource(
                networkManager = TalbevoSDK.appContainer.networkManager
            )
        )

        // The launcher must be registered during onCreate, before the activity is started, or
        // registerForActivityResult throws.
        nfcSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ::onSettingsResult
        )

        // The cast throws if "key_document" is absent; every later use of document relies on this
        // line having run.
        document = intent?.extras?.getParcelable<Document>("key_document") as Document

        val traceSender = TraceSender.getInstance()
        // The session id falls back to an empty string when none is stored, so the trace is still
        // sent.
        traceSender.sendTrace(
            Trace(
                sessionId = sharedPreferences.getString("key_session_id") ?: "",
                category = traceCategory,
                event = TraceEvent.VIEW,
                status = TraceStatus.SUCCESS,
                page = TracePage.READ,
                documentType = document.documentType
            )
        )

        val view = layoutInflater.inflate(R.layout.uq_read_irq_id_activity_reader, null, false)

        // Fails on the first view of the layout that is missing
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val bar1 = requireChildView<ImageView>(R.id.bar1)
        val bar2 = requireChildView<ImageView>(R.id.bar2)
        val bar3 = requireChildView<ImageView>(R.id.bar3)
        val bar4 = requireChildView<ImageView>(R.id.bar4)
        val bar5 = requireChildView<ImageView>(R.id.bar5)
        val doneImageView = requireChildView<GifImageView>(R.id.doneImageView)
        val errorView = requireChildView<FrameLayout>(R.id.errorView)
        // The result is thrown away; the call only asserts that the view exists in the layout.
        requireChildView<FrameLayout>(R.id.helpContainer)
        val helpLayout = HelpLayoutBinding.bind(requireChildView<View>(R.id.helpLayout))
        requireChildView<ImageView>(R.id.nfc_icon)
        val progressView = requireChildView<FrameLayout>(R.id.progressView)
        requireChildView<CardView>(R.id.progrssCard)
        requireChildView<LinearLayout>(R.id.rootHelp)
        val successView = requireChildView<FrameLayout>(R.id.successView)
        val toolbar = ToolbarBinding.bind(requireChildView<View>(R.id.toolbar))
        requireChildView<TextView>(R.id.tvReadingData)

        // The cast assumes the layout's root is a FrameLayout.
        binding = ActivityBinding(
            view as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView, errorView, helpLayout,
            progressView, successView, toolbar
        )
        setContentView(view)

        // Keeps the five bars in display order, because updateProgress indexes this array by bar
        // number minus one.
        progressBars = arrayOf(
            binding?.bar1, binding?.bar2, binding?.bar3, binding?.bar4, binding?.bar5
        ).filterNotNull().toTypedArray()

        // Must run after setContentView and after document is set, since it reads both views and
        // readingConfiguration.
        bindDocumentHelp()

        val timeoutInSeconds: Int? = document.readingConfiguration?.timeoutInSeconds
        val forceReading = document.readingConfiguration?.forceReading == true ||
                document.readingConfiguration?.forceReadingIfSupported == true

        // A timeout starts only when reading is forced and timeoutInSeconds is positive; a null or
        // zero value means no timer.
        if (timeoutInSeconds != null && timeoutInSeconds > 0 && forceReading) {
            // The timer callback is wrapped in runOnUiThread so the dialog is shown on the main
            // thread whichever thread the timer fires on.
            timeoutTimer = CountdownTimer(timeoutInSeconds) { runOnUiThread { showTimeoutDialog() } }
            timeoutTimer?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer's underlying timer so it cannot fire showTimeoutDialog after the
        // activity is gone.
        timeoutTimer?.timer?.cancel()
        dialog?.apply {
            if (isShowing) dismiss()
        }
        // Clearing binding makes the later safe calls from the read coroutine do nothing instead
        // of touching destroyed views.
        binding = null
    }

    /**
     * Receives tags through the foreground dispatch set up in onResume, because the PendingIntent
     * targets this single-top activity.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            // The !! assumes every ACTION_TECH_DISCOVERED intent carries its tag extra.
            val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            val techList = tag.techList
            if (techList.contains("android.nfc.tech.IsoDep")) {
                for (imageView in progressBars) {
                    imageView.setImageResource(R.drawable.uq_core_progress_gray)
                }
                // Pauses the timeout while a read is running; uploadChipData resumes it if the
                // upload fails.
                timeoutTimer?.pause()
                binding?.successView?.isVisible = false
                binding?.errorView?.isVisible = false
                binding?.progressView?.isVisible = true
                // ReadChipAction runs on the IO dispatcher and gets this activity, which lets it
                // use the thread-aware callbacks defined here.
                lifecycleScope.launch(Dispatchers.IO) {
                    val readChipAction = ReadChipAction(this@NFCActivity, tag)
                    readChipAction()
                }
            }
        }
    }

    /**
     * Foreground dispatch may only stay enabled while the activity is resumed, so it is turned off
     * here and turned on again in onResume.
     */
    override fun onPause() {
        super.onPause()
        val adapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(this)
        adapter?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        // With no NFC hardware, the else branch at the end finishes at once with result 1, as a
        // skip does.
        if (NfcAdapter.getDefaultAdapter(applicationContext) != null) {
            if (NfcAdapter.getDefaultAdapter(applicationContext)?.isEnabled == true) {
                val adapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(this)
                adapter?.let {
                    // SINGLE_TOP makes a discovered tag reuse this running instance through
                    // onNewIntent rather than start a new activity.
                    val nfcIntent = Intent(applicationContext, NFCActivity::class.java).apply {
                        /**
                         * @see NfcAdapter.enableForegroundDispatch
                         */
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    // From API 31 on, the PendingIntent must be mutable so the system can add the
                    // tag extras to it.
                    val pending = PendingIntent.getActivity(
                        this, 0, nfcIntent,
                        if (android.os.Build.VERSION.SDK_INT >= 31)
                            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // Null intent filters with this tech list limit dispatch to tags that support
                    // IsoDep.
                    val techList = arrayOf(arrayOf("android.nfc.tech.IsoDep"))
                    it.enableForegroundDispatch(this, pending, null, techList)
                }
            } else {
                // With NFC turned off, forced reading offers Quit (RESULT_CANCELED); otherwise it
                // offers Skip (result 1).
                var skippable = true
                if (document.readingConfiguration?.forceReading == true ||
                    document.readingConfiguration?.forceReadingIfSupported == true
                ) {
                    skippable = false
                }
                // Dismisses any earlier prompt, because this branch runs on every resume while NFC
                // is off.
                dialog?.apply {
                    if (isShowing) dismiss()
                }
                dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.uq_read_irq_id_error_nfc_disabled)
                    .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        // After the user returns from the settings screen, onResume checks the NFC
                        // state again and either enables dispatch or shows this dialog once more.
                        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                    .setNegativeButton(
                        if (skippable) R.string.uq_read_irq_id_skip else R.string.uq_quit
                    ) { dialog, _ ->
                        dialog.dismiss()
                        if (skippable) {
                            setResult(1)
                        } else {
                            setResult(RESULT_CANCELED)
                        }
                        finish()
                    }
                    .setCancelable(false)
                    .create()
                dialog?.show()
            }
        } else {
            setResult(1)
            finish()
        }
    }

    /**
     * Runs in the read coroutine; the network call is made on the caller's thread, and only the UI
     * updates switch to the main thread.
     */
    suspend fun uploadChipData(dataFiles: IdDataFiles) {
        try {
            // Each data file is sent as its own multipart part, named after the file, with a
            // wildcard content type.
            val dg1Multipart = MultipartFile("dg1", "dg1", "*/*", dataFiles.dG1File)
            val dg2Multipart = MultipartFile("dg2", "dg2", "*/*", dataFiles.dG2File)
            val dg11Multipart = MultipartFile("dg11", "dg11", "*/*", dataFiles.dG11File)
            val dg12Multipart = MultipartFile("dg12", "dg12", "*/*", dataFiles.dG12File)
            val dg14Multipart = MultipartFile("dg14", "dg14", "*/*", dataFiles.dG14File)
            val sodMultipart = MultipartFile("sod", "sod", "*/*", dataFiles.sodFile)
            // isReading picks the variant of the endpoint that carries the init=true query.
            val url = if (isReading) "api/v2/read/irq/id?init=true" else "api/v2/read/irq/id"
            nfcReaderId.remoteDataSource.networkManager.postMultipart(
                url,
                mapOf("Authorization" to token),
                null,
                listOfNotNull(dg1Multipart, dg2Multipart, dg11Multipart, dg12Multipart, dg14Multipart, sodMultipart),
                Unit::class.java
            )
            // A successful post shows the success view and finishes with RESULT_OK.
            withContext(Dispatchers.Main) {
                binding?.progressView?.isVisible = false
                binding?.successView?.isVisible = true
                setResult(RESULT_OK)
                finish()
            }
        } catch (ex: Exception) {
            // Any exception hides the progress view and shows the error view; foreground dispatch
            // stays enabled, so the user can tap the chip again.
            withContext(Dispatchers.Main) {
                binding?.progressView?.isVisible = false
                binding?.errorView?.isVisible = true
                // Restarts the forced-reading countdown that onNewIntent paused when the read
                // began.
                timeoutTimer?.resume()
            }
        }
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
