/*
 * Runs a screen that reads an IsoDep NFC chip for the document passed in by intent, then uploads
 * what was read. onCreate builds the views, loads the document and extra data, and may start a
 * countdown when force reading is configured. Each onResume either finishes, asks the user to turn
 * NFC on, or enables foreground dispatch so that a tapped tag arrives in onNewIntent. onNewIntent
 * starts a read on an IO coroutine that is given this activity; updateProgress and
 * notifyDataMismatch switch to the UI thread, and readDocument sends the files and passes control
 * to a success or failure handler on the main thread. The activity ends with RESULT_FIRST_USER
 * when reading is skipped or unavailable, and with RESULT_CANCELED when the user quits.
 */
package io.talbevo.sdk.reader.nld.dl.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NetworkManagerHolder
import io.talbevo.sdk.NldNfcReadCoroutine
import io.talbevo.sdk.NfcUiInvokerC
import io.talbevo.sdk.NfcViewHolder2
import io.talbevo.sdk.NldDlData
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadFailureCoroutine
import io.talbevo.sdk.ReadSuccessCoroutine
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.droidsonroids.gif.GifImageView

class NFCActivity : BaseActivity2() {

    /**
     * Countdown that runs only under force reading with a positive timeout; it is paused when a
     * tag is read and cleared once the timeout dialog appears.
     */
    internal var timeout: CountdownTimer? = null
    /**
     * Set back to 0 each time an IsoDep tag starts a new read.
     */
    internal var readingProgress = 0
    /**
     * Nulled in onDestroy, so any later UI call made through the safe calls does nothing.
     */
    internal var binding: NfcViewHolder2? = null
    /**
     * One slot shared by every dialog this screen shows; each new dialog overwrites it, and
     * onResume and onDestroy dismiss whatever it holds.
     */
    private var dialog: Dialog? = null
    internal lateinit var document: Document
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Both strings come from the "data" extra in loadIntentData and are empty when their keys are
     * absent.
     */
    internal var mrzText = ""
    var generation = ""
    internal lateinit var errorReporter: ErrorReporter

    /**
     * Exposes the private store, which is set in onCreate; reading it before then throws for an
     * uninitialized lateinit.
     */
    val sharedPrefs: PreferenceStore get() = sharedPreferences

    fun showTimeoutDialog() {
        // Clearing the timer means a later tag's pause and the cancel in onDestroy find nothing to
        // act on.
        timeout = null
        // Shows the toolbar's right button again, because loadIntentData hides the skip button
        // under force reading.
        binding?.toolbar?.rightButton?.visibility = View.VISIBLE
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_nld_dl_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_nld_dl_force_reading_timeout_try_again) { dialogInterface, _ ->
                dialog = null
                // Try again only closes the dialog; the user can then tap the chip again.
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.uq_read_nld_dl_force_reading_timeout_skip) { _, _ ->
                binding?.toolbar?.rightButton?.callOnClick()
                // Skip runs whatever click listener the toolbar's right button already has, just
                // as a tap on it would.
                dialog = null
            }
            .show()
    }

    private lateinit var sharedPreferences: PreferenceStore
    private lateinit var nfcReader: NetworkManagerHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Store and reporter come from the shared app container and must be set before anything
        // below reads them.
        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        errorReporter = TalbevoSDK.appContainer.errorReporter

        val nfcNetworkManager = NetworkManagerHolder(
            TalbevoSDK.appContainer.networkManager
        )
        nfcReader = nfcNetworkManager

        // The callback is empty because returning from NFC settings triggers onResume, which
        // checks the adapter state again.
        nfcSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _: ActivityResult -> }

        // Binding fails with the id of the first required view the layout lacks
        val rootView = layoutInflater.inflate(R.layout.uq_read_nld_dl_activity_reader, null, false)
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
        val doneImageView = ViewBindings.findChildViewById<GifImageView>(rootView, R.id.doneImageView)
            ?: throw missingView(R.id.doneImageView)
        val errorView = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.errorView)
            ?: throw missingView(R.id.errorView)
        val helpLayout = ViewBindings.findChildViewById<View>(rootView, R.id.helpLayout)
            ?: throw missingView(R.id.helpLayout)
        // Views that are looked up but not kept are still required: a missing one throws before
        // setContentView.
        val helpLayoutBinding = HelpLayoutBinding.bind(helpLayout)
        ViewBindings.findChildViewById<ImageView>(rootView, R.id.nfc_icon)
            ?: throw missingView(R.id.nfc_icon)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progressBar)
            ?: throw missingView(R.id.progressBar)
        val progressView = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.progressView)
            ?: throw missingView(R.id.progressView)
        ViewBindings.findChildViewById<CardView>(rootView, R.id.progrssCard)
            ?: throw missingView(R.id.progrssCard)
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.rootHelp)
            ?: throw missingView(R.id.rootHelp)
        val successView = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.successView)
            ?: throw missingView(R.id.successView)
        val toolbar = ViewBindings.findChildViewById<View>(rootView, R.id.toolbar)
            ?: throw missingView(R.id.toolbar)
        val toolbarBinding = ToolbarBinding.bind(toolbar)
        ViewBindings.findChildViewById<TextView>(rootView, R.id.tvReadingData)
            ?: throw missingView(R.id.tvReadingData)
        val root = rootView as FrameLayout
        binding = NfcViewHolder2(
            root,
            doneImageView,
            errorView,
            helpLayoutBinding,
            progressBar,
            progressView,
            successView,
            toolbarBinding
        )

        setContentView(root)
        // Throws a NullPointerException when the launching intent has no "key_document" extra.
        document = intent?.extras?.getParcelable<Document>("key_document")!!

        val traceEvent = Trace(
            sessionId = sharedPreferences.getString("key_session_id") ?: "",
            traceCategory,
            TraceEvent.VIEW,
            TraceStatus.SUCCESS,
            TracePage.READ,
            documentType = document.documentType
        )

        // Records a view event on the read page, tagged with the document type.
        TraceSender.getInstance().sendTrace(traceEvent)

        // Must run after binding and document are set, because it fills the help views and reads
        // the reading configuration.
        loadIntentData()


        var forceReadingEnabled = false
        val timeoutInSeconds = document.readingConfiguration?.timeoutInSeconds
        if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) {
            forceReadingEnabled = true
        }

        // For example, timeoutInSeconds 30 with forceReading true starts a 30 second countdown; a
        // null, 0 or negative timeout, or no force flag, starts none.
        if (timeoutInSeconds != null && timeoutInSeconds.toInt() > 0 && forceReadingEnabled) {
            timeout = CountdownTimer(timeoutInSeconds.toInt(), NfcUiInvokerC(this))
            timeout?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it cannot fire after the activity is gone.
        timeout?.timer?.cancel()
        dialog?.run { if (isShowing) dismiss() }
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tag intents reach here through the single-top PendingIntent that onResume registers with
        // foreground dispatch.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            val tag: Tag = intent.extras!!.getParcelable(NfcAdapter.EXTRA_TAG)!!

            var readTag = false

            // Tags without IsoDep are ignored and the screen is left unchanged.
            if (tag.techList.contains("android.nfc.tech.IsoDep")) {
                readTag = true
            }
            if (readTag) {
                readingProgress = 0
                binding?.progressBar?.progress = 0

                // Pausing stops the timeout dialog from appearing while a read is in progress.
                timeout?.pause()

                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE

                // lifecycleScope cancels the read when the activity is destroyed; the reader
                // receives this activity and the coroutine scope.
                this.lifecycleScope.launch(Dispatchers.IO) {
                    NldNfcReadCoroutine(this@NFCActivity, tag).read(this)
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch may only be active while the activity is resumed, so it is switched
        // off here and switched on again in onResume.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        val nfcAdapter = NfcAdapter.getDefaultAdapter(applicationContext)
        if (nfcAdapter == null) {
            // A device with no NFC adapter cannot read, so the screen ends as if the user had
            // skipped.
            setResult(RESULT_FIRST_USER)
            finish()
        } else if (NfcAdapter.getDefaultAdapter(applicationContext)?.isEnabled != true) {
            // Under forceReading or forceReadingIfSupported, the negative button quits with
            // RESULT_CANCELED instead of skipping with RESULT_FIRST_USER.
            var isSkippable = true
            if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) {
                isSkippable = false
            }

            // onResume runs again after a trip to settings, so any old dialog is closed first to
            // avoid stacking them.
            dialog?.run { if (isShowing) dismiss() }
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_nld_dl_error_nfc_disabled)
                .setPositiveButton(getString(android.R.string.ok)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))

                }
                .setNegativeButton(if (isSkippable) R.string.uq_read_nld_dl_skip else R.string.uq_quit) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    if (isSkippable) {
                        setResult(RESULT_FIRST_USER)
                    } else {
                        setResult(RESULT_CANCELED)
                    }
                    finish()
                }
                .setCancelable(false)
                .create()
            dialog?.show()
        } else {

            val adapter = NfcAdapter.getDefaultAdapter(this)
            if (adapter != null) {
                val intent = Intent(applicationContext, NFCActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Only IsoDep tags are dispatched here; FLAG_MUTABLE is needed on Android 12 and
                // later so the system can add the tag extras to the intent.
                adapter.enableForegroundDispatch(
                    this, PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                    ), null, arrayOf(arrayOf(IsoDep::class.java.name))
                )
            }
        }
    }

    /**
     * Can be called from the IO read coroutine, because the update is posted to the UI thread.
     */
    fun updateProgress(readingProgress: Int) {
        this@NFCActivity.runOnUiThread {
            setProgressValue(readingProgress)
        }
    }

    private fun setProgressValue(value: Int) {
        binding?.progressBar?.progress = value
    }

    /**
     * Like updateProgress, this is safe to call from a background thread because the dialog is
     * shown on the UI thread.
     */
    fun notifyDataMismatch() {
        runOnUiThread { showDataMismatchDialog() }
    }

    override fun onBackPressed() {

        // Back first closes an open help fragment and does nothing more.
        supportFragmentManager.findFragmentByTag("help_fragment")?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .commit()
        } ?: run {
            // When a dialog is already showing, the default back handling runs instead of opening
            // a second confirmation.
            if (dialog?.isShowing == true) {
                super.onBackPressed()
            } else {
                dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.uq_error_quit_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.uq_yes) { _, _ ->
                        dialog = null
                        // Confirming the quit ends the screen with RESULT_CANCELED.
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    .setNegativeButton(R.string.uq_no) { dialogInterface, _ ->
                        dialog = null
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
    }


    private fun loadIntentData() {
        val data =
            (intent?.extras?.getSerializable("data") as? HashMap<String, Any>)!!
        mrzText = data["mrzText"] as String? ?: ""
        generation = data["generation"] as String? ?: ""

        binding?.helpLayout?.title?.run {
            text = getString(R.string.uq_read_nld_dl_help_page_title)
            isAllCaps = false
        }

        binding?.helpLayout?.description?.run {
            text = HtmlCompat.fromHtml(
                getString(R.string.uq_read_nld_dl_help_page_description).replace("/n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }

        binding?.helpLayout?.animation?.run {
            setImageResource(R.raw.uq_animation_read_id_nfc)
        }
        // The skip button ends the screen with RESULT_FIRST_USER through skipReading.
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight?.apply {
            text = getString(R.string.uq_read_nld_dl_skip_nfc)
            setOnClickListener { skipReading(it) }
        }
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackButtonClicked(it) }

        // Under force reading the user cannot skip from the toolbar unless showTimeoutDialog makes
        // the button visible again.
        if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) {
            btnRight?.visibility = View.GONE
        }
    }


    private fun onBackButtonClicked(view: View) {
        onBackPressed()
    }

    private fun skipReading(view: View) {
        setResult(RESULT_FIRST_USER)
        finish()
    }

    private fun showDataMismatchDialog() {
        // Builds a full custom dialog from a generic alert layout with mismatch texts; it cannot
        // be cancelled, so its button is the only way out.
        val sheetView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        sheetView.findViewById<TextView>(R.id.title)
            .setText(R.string.uq_read_nld_dl_error_data_mismatch_title)
        sheetView.findViewById<TextView>(R.id.description)
            .setText(R.string.uq_read_nld_dl_error_data_mismatch)

        sheetView.findViewById<Button>(R.id.btnContinue).apply {
            setOnClickListener { skipAndFinish(it) }
            setText(R.string.uq_ok)
        }

        dialog = Dialog(this, R.style.uq_dialog_theme).also {
            it.setContentView(sheetView)
            it.setCancelable(false)
            it.window?.let { window ->
                WindowUtils.applyFlags(
                    statusBarColor = 0,
                    window
                )
            }
            it.show()
        }
    }

    private fun skipAndFinish(view: View) {
        dialog?.dismiss()
        dialog = null

        // A mismatch ends the screen with the skip result and an empty result intent.
        setResult(RESULT_FIRST_USER, Intent())
        finish()
    }

    suspend fun readDocument(
        context: NFCActivity,
        nldDlData: NldDlData
    ) {
        try {
            // The init query is added only while context.isReading is true.
            val url = if (context.isReading) "api/v2/read/nld/dl?init=true" else "api/v2/read/nld/dl"
            context.nfcReader.networkRequestManager.upload(
                url,
                mapOf("Authorization" to context.getToken()),
                null,
                listOfNotNull(
                    MultipartFile(
                        "com",
                        "com",
                        "*/*",
                        nldDlData.comFile
                    ),
                    MultipartFile(
                        "dg1",
                        "dg1",
                        "*/*",
                        nldDlData.dG1File
                    ),
                    MultipartFile(
                        "dg5",
                        "dg5",
                        "*/*",
                        nldDlData.dG5File
                    ),
                    MultipartFile(
                        "dg6",
                        "dg6",
                        "*/*",
                        nldDlData.dG6File
                    ),
                    MultipartFile(
                        "dg12",
                        "dg12",
                        "*/*",
                        nldDlData.dG12File
                    ),
                    MultipartFile(
                        "dg13",
                        "dg13",
                        "*/*",
                        nldDlData.dG13File
                    ),
                    nldDlData.dG14File?.let {
                        MultipartFile(
                            "dg14",
                            "dg14",
                            "*/*",
                            it
                        )
                    },
                    MultipartFile(
                        "sod",
                        "sod",
                        "*/*",
                        nldDlData.sodFile
                    )
                ),
                Unit::class.java
            )

            // The result handlers touch the UI, so they run on the main dispatcher after the
            // upload finishes on the caller's thread.
            withContext(Dispatchers.Main) {
                ReadSuccessCoroutine(context).execute()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ReadFailureCoroutine(context, e).execute()
            }
        }
    }
}
