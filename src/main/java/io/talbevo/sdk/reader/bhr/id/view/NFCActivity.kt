/*
 * Reads an ID card's chip over NFC and uploads the chip's data groups to a backend. onCreate takes
 * the Document and MRZ fields from the launch intent, builds the view holder and progress bars,
 * and starts a countdown when forced reading has a positive timeout. onResume registers foreground
 * dispatch for IsoDep tags, and onNewIntent takes a discovered tag, resets progress, pauses the
 * countdown and starts NfcReadCoroutine on the IO dispatcher. readIdData posts the data groups as
 * one multipart request and then shows success or passes the exception to BhrNfcErrorHandler on
 * the main thread. The activity finishes with RESULT_CANCELED on quit and RESULT_FIRST_USER on
 * skip, data mismatch or missing NFC hardware.
 */
package io.talbevo.sdk.reader.bhr.id.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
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
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.BhrNfcErrorHandler
import io.talbevo.sdk.NfcDoneAnimationB
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ExtendedIdData
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdReaderRepositoryHolder
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NetworkRequestOwner
import io.talbevo.sdk.NfcReadCoroutine
import io.talbevo.sdk.NfcReadViewsAlt
import io.talbevo.sdk.R
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.ReadingTimeoutCallback
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifImageView

internal class NFCActivity : BaseActivity2() {
    /**
     * Filled from the "data" intent map in setupHelpPage; a key that is absent or null leaves the
     * empty string.
     */
    internal var documentNumber: String = ""
    internal var dateOfBirth: String = ""
    internal var dateOfExpiry: String = ""
    private lateinit var sharedPreferences: PreferenceStore
    /**
     * Holds the SDK error reporter from the app container, set in onCreate; errorLogger exposes it
     * to other code in the module.
     */
    private lateinit var appSettings: ErrorReporter
    internal val errorLogger: ErrorReporter
        get() = appSettings
    private lateinit var postReadId: IdReaderRepositoryHolder
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    internal var readAttempts = 0
    val appSharedPreferences: PreferenceStore
        get() = sharedPreferences

    /**
     * Set to null in onDestroy, so any later access through the safe calls here does nothing
     * instead of touching destroyed views.
     */
    internal var binding: NfcReadViewsAlt? = null
    /**
     * Exists only when forced reading has a positive timeout. A tag read pauses it, the timeout
     * dialog clears it, and onDestroy cancels its timer.
     */
    internal var timeoutTask: CountdownTimer? = null
    internal lateinit var progressBars: Array<ImageView>
    internal lateinit var document: Document
    /**
     * The one dialog this screen tracks. Each dialog path resets it to null, and onBackPressed
     * reads it to choose between default back handling and the quit prompt.
     */
    private var dialog: Dialog? = null

    /**
     * Dropping timeoutTask means onDestroy has no timer left to cancel for it. "Try again" only
     * closes the dialog, so the screen stays ready for another tap. "Skip" runs whatever click
     * listener the toolbar back button has.
     */
    fun showForceReadingTimeoutDialog() {
        timeoutTask = null
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        dialog =
            AlertDialog.Builder(this).setMessage(R.string.uq_read_bhr_id_force_reading_timeout)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_read_bhr_id_force_reading_timeout_try_again) { d, _ ->
                    dialog = null
                    d.dismiss()
                }
                .setNegativeButton(R.string.uq_read_bhr_id_force_reading_timeout_skip) { _, _ ->
                    dialog = null
                    binding?.toolbar?.backButton?.callOnClick()
                }.show()
    }

    fun showDataMismatchDialog() {
        // Posts to the UI thread so callers on any thread can show the dialog safely.
        runOnUiThread {
            val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            view.findViewById<TextView>(R.id.title).text =
                getString(R.string.uq_read_bhr_id_error_data_mismatch_title)
            view.findViewById<TextView>(R.id.description).text =
                getString(R.string.uq_read_bhr_id_error_data_mismatch)
            val button = view.findViewById<Button>(R.id.btnContinue)
            button.setOnClickListener {
                dialog?.dismiss()
                dialog = null
                // A data mismatch ends the screen with RESULT_FIRST_USER and an empty result
                // Intent, the same code used for skip.
                setResult(RESULT_FIRST_USER, Intent())
                finish()
            }
            button.text = getString(R.string.uq_ok)
            val mismatchDialog = Dialog(this, R.style.uq_dialog_theme)
            mismatchDialog.setContentView(view)
            mismatchDialog.setCancelable(false)
            mismatchDialog.window?.let { WindowUtils.setBackgroundColor(0, it) }
            dialog = mismatchDialog
            mismatchDialog.show()
        }
    }

    fun updateProgress(progress: Int) {
        runOnUiThread {
            if (progressBars.isEmpty()) {
                return@runOnUiThread
            }
            // Each bar stands for 1.6 progress units
            var filledBars = Math.rint(progress / 1.6).toInt()
            if (filledBars > progressBars.size) {
                filledBars = progressBars.size
            }
            // A result of 0 would index -1, so low progress paints nothing.
            if (filledBars < 1) {
                return@runOnUiThread
            }
            progressBars[filledBars - 1].setImageResource(R.drawable.uq_core_progress_green)
        }
    }

    override fun onBackPressed() {
        // When the tracked dialog is showing, the back press gets default handling. Otherwise a
        // confirmation appears, and "yes" finishes with RESULT_CANCELED.
        if (dialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            dialog = AlertDialog.Builder(this).setMessage(R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_yes) { _, _ ->
                    dialog = null
                    setResult(RESULT_CANCELED)
                    finish()
                }
                .setNegativeButton(R.string.uq_no) { di, _ ->
                    dialog = null
                    di.dismiss()
                }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContainer = TalbevoSDK.appContainer
        sharedPreferences = appContainer.preferenceStore
        appSettings = appContainer.errorReporter
        postReadId = IdReaderRepositoryHolder(NetworkRequestOwner(appContainer.networkManager))
        nfcSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Nothing to do
            }
        // The launch intent must carry a Document under "key_document"; the non-null cast throws
        // if it is absent.
        val data: Document = intent?.extras?.getParcelable<Document>("key_document") as Document
        document = data
        // The trace is sent with an empty session id when the preference store has none.
        val trace = Trace(
            appSharedPreferences.getString("key_session_id") ?: "",
            traceCategory,
            TraceEvent.VIEW,
            TraceStatus.SUCCESS,
            TracePage.READ,
            documentType = document.documentType
        )
        TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
        val rootView = layoutInflater.inflate(R.layout.uq_read_bhr_id_activity_reader, null, false)

        // Looks up a required child view, failing with its resource name when absent
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        val bar1 = requireChild<ImageView>(R.id.bar1)
        val bar2 = requireChild<ImageView>(R.id.bar2)
        val bar3 = requireChild<ImageView>(R.id.bar3)
        val bar4 = requireChild<ImageView>(R.id.bar4)
        val bar5 = requireChild<ImageView>(R.id.bar5)
        // Lookups whose results go unused still make inflation fail early if the layout lacks
        // these views.
        requireChild<LinearLayout>(R.id.barLayout)
        val doneImageView = requireChild<GifImageView>(R.id.doneImageView)
        val errorView = requireChild<FrameLayout>(R.id.errorView)
        val helpLayout = HelpLayoutBinding.bind(requireChild<View>(R.id.helpLayout))
        requireChild<ImageView>(R.id.nfc_icon)
        val progressView = requireChild<FrameLayout>(R.id.progressView)
        requireChild<LinearLayout>(R.id.rootHelp)
        val successView = requireChild<FrameLayout>(R.id.successView)
        val toolbar = ToolbarBinding.bind(requireChild<View>(R.id.toolbar))
        requireChild<TextView>(R.id.tvReadingData)
        val root = rootView as FrameLayout
        binding = NfcReadViewsAlt(
            root,
            bar1,
            bar2,
            bar3,
            bar4,
            bar5,
            doneImageView,
            errorView,
            helpLayout,
            progressView,
            successView,
            toolbar
        )
        setContentView(root)
        val viewBinding = binding
        // Order bar1 to bar5 matches the indexes updateProgress uses, so index 0 is the first bar
        // to fill.
        progressBars = arrayOf(
            viewBinding?.bar1,
            viewBinding?.bar2,
            viewBinding?.bar3,
            viewBinding?.bar4,
            viewBinding?.bar5
        ).filterNotNull().toTypedArray()
        setupHelpPage()
        // The countdown starts only when the timeout is positive and either forceReading or
        // forceReadingIfSupported is true. A null configuration skips it.
        val timeoutInSeconds = document.readingConfiguration?.timeoutInSeconds
        val x =
            document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true
        if (timeoutInSeconds != null && timeoutInSeconds > 0 && x) {
            timeoutTask = CountdownTimer(
                timeoutInSeconds, ReadingTimeoutCallback
                    (this)
            )
            timeoutTask?.start()
        }
    }

    private fun setupHelpPage() {
        // The "data" extra must be a HashMap or this throws. Each expected key falls back to an
        // empty string.
        val dataMap = (intent.extras?.getSerializable("data") as? HashMap<*, *>)!!
        documentNumber = dataMap["documentNumber"] as String? ?: ""
        dateOfBirth = dataMap["dateOfBirth"] as String? ?: ""
        dateOfExpiry = dataMap["dateOfExpiry"] as String? ?: ""

        binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_bhr_id_help_page_title)
            isAllCaps = false
        }
        binding?.helpLayout?.description?.apply {
            // Literal "/n" markers in the string resource become <br> before HTML parsing, which
            // turns them into line breaks.
            text = HtmlCompat.fromHtml(
                getString(R.string.uq_read_bhr_id_help_page_description).replace("/n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding?.helpLayout?.animation?.setImageResource(R.raw.uq_animation_read_id_nfc)
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight?.apply {
            text = getString(R.string.uq_read_bhr_id_skip_nfc)
            setOnClickListener {
                // Skipping NFC returns RESULT_FIRST_USER, the same code as a data mismatch or
                // missing hardware.
                setResult(RESULT_FIRST_USER)
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        // When reading is forced, the skip button is hidden so the user cannot bypass the chip
        // read.
        if (!(document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true)) {
            return
        }
        btnRight?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled so it cannot fire after destruction. A dialog still showing at
        // destruction would leak its window, so it is dismissed.
        timeoutTask?.timer?.cancel()
        val z = dialog?.isShowing == true
        if (z) {
            dialog?.dismiss()
        }
        binding = null
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only tech-discovered intents are handled, and they must carry a tag extra. Only tags
        // that support IsoDep start a read.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            if (tag.techList.contains("android.nfc.tech.IsoDep")) {
                // Bars go back to gray so this attempt's progress starts from empty after any
                // earlier attempt.
                for (imageView in progressBars) {
                    imageView.setImageResource(R.drawable.uq_core_progress_gray)
                }
                // The countdown is paused while a read runs, so the timeout cannot interrupt an
                // active chip session.
                timeoutTask?.pause()
                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
                // The coroutine runs in lifecycleScope on the IO dispatcher, which keeps blocking
                // chip I/O off the main thread and cancels the work when the activity is
                // destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    NfcReadCoroutine(
                        this@NFCActivity,
                        tag
                    ).run(this)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is allowed only while the activity is resumed, so onPause removes
        // what onResume registered.
        val defaultAdapter = NfcAdapter.getDefaultAdapter(this)
        defaultAdapter?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        val applicationContext = this.applicationContext
        val z: Boolean = NfcAdapter.getDefaultAdapter(applicationContext) != null
        // With no NFC adapter the device cannot read the chip, so the screen finishes with
        // RESULT_FIRST_USER.
        if (!z) {
            this.javaClass.name
            setResult(RESULT_FIRST_USER)
            finish()
        } else {
            val z2: Boolean =
                NfcAdapter.getDefaultAdapter(this.applicationContext)?.isEnabled == true
            if (z2) {
                val defaultAdapter = NfcAdapter.getDefaultAdapter(this)
                if (defaultAdapter != null) {
                    // The pending intent targets this same activity, so a matching tag is
                    // delivered to onNewIntent.
                    val intent = Intent(this.applicationContext, NFCActivity::class.java)
                    intent.flags = 536870912
                    // One inner tech list holding only IsoDep limits dispatch to IsoDep tags. From
                    // API 31 the pending intent must be mutable so the system can add the tag
                    // extras.
                    defaultAdapter.enableForegroundDispatch(
                        this,
                        PendingIntent.getActivity(
                            this,
                            0,
                            intent,
                            if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                        ),
                        null,
                        arrayOf(
                            arrayOf(
                                *arrayOf(
                                    "android.nfc.tech.IsoDep"
                                )
                            )
                        )
                    )
                }
            } else {
                // NFC exists but is off. "OK" opens the system NFC settings and ignores their
                // result; onResume runs again on return and checks again. The other button quits
                // with RESULT_CANCELED under forced reading, or else skips with RESULT_FIRST_USER.
                val forceReading: Boolean =
                    document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true
                // Any earlier dialog is dismissed first, so repeated onResume calls with NFC still
                // off do not stack dialogs.
                this.dialog?.dismiss()
                this.dialog =
                    AlertDialog.Builder(this).setMessage(
                        R.string.uq_read_bhr_id_error_nfc_disabled
                    ).setPositiveButton(
                        getString(
                            android.R.string.ok
                        )
                    ) { dlg, _ ->
                        dlg.dismiss()
                        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                        .setNegativeButton(if (forceReading) R.string.uq_quit else R.string.uq_read_bhr_id_skip) { dlg, _ ->
                            dlg.dismiss()
                            setResult(if (forceReading) RESULT_CANCELED else RESULT_FIRST_USER)
                            finish()
                        }.setCancelable(false).create()
                this.dialog?.show()
            }
        }
    }

    companion object {
        /**
         * Uploads the chip data and then switches the screen to success or error. Both outcomes
         * hide the progress view on the main dispatcher, so callers may invoke this from a
         * background context.
         */
        internal suspend fun readIdData(activity: NFCActivity, idData: ExtendedIdData) {
            try {
                // DG8 is optional; when it is absent, its part still goes out with zero bytes.
                val dg8Bytes: ByteArray = idData.dG8File?.encoded ?: ByteArray(0)
                val dg8File = MultipartFile(
                    "dg8",
                    "dg8", "*/*", dg8Bytes
                )
                val readIdRepository = activity.postReadId
                val token = activity.token
                val dg1 = MultipartFile(
                    "dg1", "dg1", "*/*", idData.dG1File.encoded
                )
                val dg2 = MultipartFile(
                    "dg2", "dg2", "*/*", idData.dG2File.encoded
                )
                val dg3 = MultipartFile(
                    "dg3", "dg3", "*/*", idData.dG3File.encoded
                )
                val dg5 = MultipartFile(
                    "dg5", "dg5", "*/*", idData.dG5File.encoded
                )
                val dg6 = MultipartFile(
                    "dg6", "dg6", "*/*", idData.dG6File.encoded
                )
                val app2DG1 = MultipartFile(
                    "app2DG1", "app2DG1", "*/*", idData.app2DG1File.encoded
                )
                val app2DG2 = MultipartFile(
                    "app2DG2", "app2DG2", "*/*", idData.app2DG2File.encoded
                )
                // When the activity's isReading flag is true, the request adds init=true to the
                // URL; otherwise it uses the plain path.
                val isInit: Boolean = activity.isReading
                val url = if (isInit) {
                    "api/v2/read/bhr/id?init=true"
                } else {
                    "api/v2/read/bhr/id"
                }
                // All eight parts are non-null, so listOfNotNull keeps every one. Unit as the
                // response type discards the body, so success means only that no exception was
                // thrown.
                readIdRepository.readerRepository.networkRequestManager.postMultipart(
                    url,
                    mapOf("Authorization" to token),
                    null,
                    listOfNotNull(dg1, dg2, dg3, dg5, dg6, dg8File, app2DG1, app2DG2),
                    Unit::class.java
                )
                val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
                withContext(mainDispatcher) {
                    activity.binding?.progressView?.visibility = View.GONE
                    activity.binding?.successView?.visibility = View.VISIBLE
                    NfcDoneAnimationB(activity).startDoneAnimation()
                }
            } catch (e: Exception) {
                // Any exception from building or posting the parts leads here, and
                // BhrNfcErrorHandler decides how the screen reports it.
                val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
                withContext(mainDispatcher) {
                    activity.binding?.progressView?.visibility = View.GONE
                    activity.binding?.errorView?.visibility = View.VISIBLE
                    BhrNfcErrorHandler(activity, e).handle()
                }
            }
        }

    }
}
