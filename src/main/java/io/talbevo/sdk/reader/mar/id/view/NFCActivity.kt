/*
 * Reads an ID chip over NFC and uploads what it read. The launching intent supplies a Document and
 * the reader keys; foreground dispatch waits for an IsoDep tag, a passport reader object reads the
 * chip, and the resulting files go out as one multipart POST. Control enters through onResume,
 * which either asks the user to turn NFC on or routes tag intents back to this single-top
 * activity, so each tap lands in onNewIntent. Reader callbacks arrive off the main thread, and
 * updateProgress and the Main-dispatcher blocks move their UI work back onto it. The caller gets
 * RESULT_OK after a successful upload, RESULT_FIRST_USER when reading is skipped, unavailable or
 * fails, and RESULT_CANCELED when the user quits.
 */
package io.talbevo.sdk.reader.mar.id.view

import android.annotation.SuppressLint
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdDataFilesAlt
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcPassportReaderListener
import io.talbevo.sdk.NfcReaderRepository
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.ActivityReaderBinding
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.TalbevoNfcPassportReader
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.MarNetworkRequestHolder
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

/**
 * Hosts the whole read flow on one screen: the five bar images, the progress, success and error
 * frames, the help layout and the toolbar all come from the binding built in onCreate.
 */
internal class NFCActivity : BaseActivity2() {

    /**
     * Opens the system NFC settings from the NFC-disabled dialog. The result is ignored because
     * onResume checks the adapter again when the user returns.
     */
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Set once in onCreate from the key_document extra. Its readingConfiguration decides the
     * timeout, whether the skip button shows and which negative button the NFC dialog offers.
     */
    private lateinit var document: Document
    lateinit var sharedPreferences: PreferenceStore
    lateinit var appStateStore: ErrorReporter
    private var dialog: Dialog? = null
    internal var binding: ActivityReaderBinding? = null
    internal var attemptCount = 0
    lateinit var nfcReaderId: NfcReaderRepository
    /**
     * The step indicators in order bar1 to bar5. Each new tag resets them to gray, and
     * onUpdateProgress turns them green.
     */
    private lateinit var progressBars: Array<ImageView>
    /**
     * Created only when force reading is on with a positive timeout. It is set to null once it
     * fires, so onDestroy skips cancelling it.
     */
    private var timeoutTimer: CountdownTimer? = null
    /**
     * Reader keys that setupViews fills from the data extra and that are passed unchanged to
     * readDocument. A missing entry becomes an empty string.
     */
    private var documentNumber = ""
    private var dateOfBirth = ""
    private var dateOfExpiry = ""

    /**
     * Builds everything in a fixed order: dependencies from the app container, then the settings
     * launcher, which must be registered before the activity starts. After that come the document,
     * a view trace and the binding, then setupViews, which needs both binding and document, and
     * finally the optional timeout.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = TalbevoSDK.getAppContainer().preferenceStore
        appStateStore = TalbevoSDK.getAppContainer().errorReporter
        // The repository wraps a request holder around the shared network manager; readChipData
        // reaches through it to post the files.
        nfcReaderId = NfcReaderRepository(MarNetworkRequestHolder(TalbevoSDK.getAppContainer().networkManager))

        nfcSettingsLauncher =  registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // nothing to do
        }


        val extras = intent?.extras
        // The cast throws if the key_document extra is missing, so the activity cannot run without
        // a Document.
        document = extras?.getParcelable<Document>("key_document") as Document


        val sessionId = sharedPreferences.get("key_session_id") ?: ""
        val trace = Trace(
            sessionId = sessionId,
            category = traceCategory,
            event = TraceEvent.VIEW,
            status = TraceStatus.SUCCESS,
            page = TracePage.READ,
            documentType = document.documentType
        )

        TracingExecutorProvider
            .getTracingExecutor()
            .sendTrace(trace)

        // Inflated without a parent. The root must be a FrameLayout because the binding
        // constructor receives it cast as one.
        val view = layoutInflater.inflate(R.layout.uq_read_mar_id_activity_reader, null, false)
        // Bind the layout views; fails with the id of the first required view that is missing
        var missingId = R.id.bar1
        binding = run {
            val bar1 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.bar2
            val bar2 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.bar3
            val bar3 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.bar4
            val bar4 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.bar5
            val bar5 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.doneImageView
            val doneImageView = ViewBindings.findChildViewById<GifImageView>(view, missingId) ?: return@run null
            missingId = R.id.errorView
            val errorView = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.helpContainer
            // Views such as helpContainer, nfc_icon, progrssCard, rootHelp and tvReadingData are
            // only checked for presence; the binding keeps no reference to them.
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.helpLayout
            val helpLayoutView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run null
            val helpLayout = HelpLayoutBinding.bind(helpLayoutView)
            missingId = R.id.nfc_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.progressView
            val progressView = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.progrssCard
            ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@run null
            missingId = R.id.rootHelp
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run null
            missingId = R.id.successView
            val successView = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run null
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = R.id.tvReadingData
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            ActivityReaderBinding(
                view as FrameLayout,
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
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // The binding cannot be null here because the run block throws otherwise. The safe calls
        // elsewhere in the class matter after onDestroy clears it.
        setContentView(binding?.root)

        // filterNotNull keeps the order bar1 to bar5, so index i in progressBars is the bar for
        // step position i+1.
        progressBars = arrayOf(
            binding?.bar1,
            binding?.bar2,
            binding?.bar3,
            binding?.bar4,
            binding?.bar5
        ).filterNotNull().toTypedArray()

        setupViews()

        var timeoutInSeconds = document.readingConfiguration?.timeoutInSeconds

        // Either force flag enables the timeout. With timeoutInSeconds 30 and forceReading true
        // the timer starts; 0, a negative value or null leaves timeoutTimer null, and no timeout
        // dialog ever appears.
        val isForceReadingEnabled = document.readingConfiguration?.forceReading == true ||
                document.readingConfiguration?.forceReadingIfSupported == true

        if (timeoutInSeconds != null && timeoutInSeconds > 0 && isForceReadingEnabled) {
            timeoutTimer = CountdownTimer(timeoutInSeconds) { showTimeoutDialog() }.also { it.start() }
        }
    }

    /**
     * Receives tags through the single-top pending intent set up in onResume. Intents with other
     * actions, and tags without IsoDep, are ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            val extras = intent.extras
            // Both !! operators throw if an ACTION_TECH_DISCOVERED intent arrives without a tag
            // extra.
            val tag = extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)
            val techList = tag!!.techList
            if (techList.contains("android.nfc.tech.IsoDep")) {
                // Each new tap restarts the visible progress from gray and hides any earlier
                // success or error frame before the progress frame is shown.
                progressBars.forEach { it.setImageResource(R.drawable.uq_core_progress_gray)}

                // Pausing keeps the timeout dialog from appearing while a chip is being read.
                timeoutTimer?.pause()
                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE

                binding?.progressView?.visibility = View.VISIBLE

                // The chip read runs on the IO dispatcher in lifecycleScope, so the coroutine is
                // tied to this activity's lifecycle.
                lifecycleScope.launch(Dispatchers.IO) {
                    TalbevoNfcPassportReader.readDocument(
                        tag,
                        documentNumber,
                        dateOfBirth,
                        dateOfExpiry,
                        object : NfcPassportReaderListener {
                            // Called from the reader's thread; updateProgress switches to the UI
                            // thread itself.
                            override fun onStep(step: Int) {
                                updateProgress(step)
                            }

                            // Uploads in a new IO coroutine, so the reader callback returns
                            // without waiting for the network.
                            override fun onDocumentRead(dataFiles: IdDataFilesAlt) {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    readChipData(dataFiles)
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Pairs with enableForegroundDispatch in onResume, so tag intents are routed here only while
     * the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        nfcAdapter?.disableForegroundDispatch(this)
    }

    /**
     * Three outcomes. With no NFC hardware the activity finishes with RESULT_FIRST_USER; with NFC
     * turned off a dialog appears; with NFC on, IsoDep tags are routed here. Because this runs on
     * every resume, returning from NFC settings re-checks the adapter.
     */
    override fun onResume() {
        super.onResume()

        if (NfcAdapter.getDefaultAdapter(applicationContext) != null) {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(applicationContext)
            if (nfcAdapter == null || !nfcAdapter.isEnabled) {
                // Skipping is offered only when neither force flag is set; otherwise the negative
                // button quits. For example, forceReadingIfSupported true gives a quit button and
                // RESULT_CANCELED.
                var skipAble = document.readingConfiguration?.forceReading != true &&
                        document.readingConfiguration?.forceReadingIfSupported != true

                // Any earlier dialog is dismissed first, so repeated resumes do not stack NFC
                // dialogs.
                dialog?.dismiss()
                dialog = AlertDialog
                    .Builder(this)
                    .setMessage(R.string.uq_read_mar_id_error_nfc_disabled)
                    .setPositiveButton(getString(android.R.string.ok))
                    { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                    .setNegativeButton(
                        if (skipAble) {
                            R.string.uq_read_mar_id_skip
                        } else {
                            R.string.uq_quit
                        }
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()

                        if (skipAble){
                            setResult(RESULT_FIRST_USER)
                        } else {
                            setResult(RESULT_CANCELED)
                        }
                        finish()
                    }
                    .setCancelable(false)
                    .create()
                    .also { it.show() }

            } else {
                val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
                if (nfcAdapter != null) {
                    // SINGLE_TOP makes the tag intent reuse this instance through onNewIntent
                    // instead of starting a second activity.
                    val nfcIntent = Intent(applicationContext, NFCActivity::class.java)
                    nfcIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // On Android 12 and later the pending intent must be mutable so the system can
                    // add the tag extras. UPDATE_CURRENT replaces the extras of an existing
                    // pending intent with request code 0.
                    val pendingIntent: PendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        nfcIntent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val intentFilters = null
                    // With null filters and this tech list, dispatch matches any tag that exposes
                    // IsoDep.
                    val techLists = arrayOf(arrayOf(IsoDep::class.java.name))
                    nfcAdapter.enableForegroundDispatch(
                        this,
                        pendingIntent,
                        intentFilters,
                        techLists
                    )
                }
            }
        } else {
            // With no NFC adapter at all, the activity ends at once with the skip result.
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }
    }



    /**
     * Must run after the binding and document exist. It reads the reader keys, fills the help
     * texts and wires the toolbar buttons.
     */
    private fun setupViews() {
        val extras = intent.extras
        val data = extras?.getSerializable("data") as? HashMap<String, Any>
        // The as? yields null for a wrong type, so the !! throws when the data extra is absent or
        // is not a HashMap.
        documentNumber = data!!["documentNumber"] as String? ?: ""
        dateOfBirth = data["dateOfBirth"] as String? ?: ""
        dateOfExpiry = data["dateOfExpiry"] as String? ?: ""

        binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_mar_id_help_page_title)
            isAllCaps = false
        }

        binding?.helpLayout?.description?.apply {
            // The string marks line breaks with a literal /n, which becomes <br> before HTML
            // parsing so the breaks render.
            text = HtmlCompat.fromHtml(getString(R.string.uq_read_mar_id_help_page_description).replace("/n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
            gravity = Gravity.CENTER_HORIZONTAL
        }

        binding?.helpLayout?.animation?.apply {
            setImageResource(R.raw.uq_animation_read_id_nfc)
        }

        // btnRight and btnBack are looked up by id in the content view; if either is absent, its
        // setup is silently skipped.
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight
            ?.apply {
                text = getString(R.string.uq_read_mar_id_skip_nfc)
                setOnClickListener { onSkipRead() }
            }

        findViewById<ImageButton>(R.id.btnBack)
            ?.apply {
                setOnClickListener{ onBackClicked() }
            }

        // Under force reading the skip button starts hidden; showTimeoutDialog shows it again
        // after the timeout.
        if (document.readingConfiguration?.forceReading == true || document
                .readingConfiguration?.forceReadingIfSupported == true
        ) {

            btnRight
                ?.apply { visibility = View.GONE }
        }
    }


    /**
     * Cancels the countdown and dismisses an open dialog so it does not outlive its window. The
     * binding is cleared last, which turns later binding-based UI calls into no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeoutTimer?.timer?.cancel()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        binding = null
    }

    /**
     * Skip result: the caller gets RESULT_FIRST_USER with no data.
     */
    private fun onSkipRead() {
        setResult(RESULT_FIRST_USER)
        finish()
    }

    /**
     * Called by the countdown. It clears the timer reference, reveals the toolbar skip button and
     * asks whether to try again or skip.
     */
    internal fun showTimeoutDialog() {
        timeoutTimer = null
        binding?.toolbar?.btnRight?.visibility = View.VISIBLE
        dialog = AlertDialog
            .Builder(this)
            .setMessage(R.string.uq_read_mar_id_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_mar_id_force_reading_timeout_try_again) { dialogInterface, _ ->
                dialog = null
                // Trying again only closes the dialog. No new timer is created, so the timeout
                // dialog appears at most once per activity instance.
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.uq_read_mar_id_force_reading_timeout_skip) { _, _ ->
                dialog = null
                // Skipping reuses the toolbar right button's click listener, which setupViews sets
                // to onSkipRead on the btnRight view.
                binding?.toolbar?.btnRight?.callOnClick()
            }
            .show()
    }

    /**
     * Back first closes an open help fragment. Otherwise it asks for confirmation, and Yes
     * finishes with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        val helpFragment: Fragment? = supportFragmentManager.findFragmentByTag("help_fragment")
        if (helpFragment != null) {
            val transaction: FragmentTransaction =
                supportFragmentManager.beginTransaction()
            transaction.remove(helpFragment)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            transaction.commit()
        } else {
            // When a dialog is already showing, back falls through to the default handling instead
            // of stacking a second dialog.
            if(dialog?.isShowing == true) {
                super.onBackPressed()
            } else {
                dialog = AlertDialog
                    .Builder(this)
                    .setMessage(R.string.uq_error_quit_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.uq_yes) { _, _ ->
                        dialog = null
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    .setNegativeButton(
                        R.string.uq_no
                    ) { dialogInterface, _ ->
                        dialog = null
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * Ends after a failed read with RESULT_FIRST_USER and an empty intent, the same code a skip
     * returns.
     */
    private fun onCancelRead() {
        dialog?.dismiss()
        dialog = null

        setResult(RESULT_FIRST_USER, Intent())
        finish()

    }

    private fun onBackClicked() {
        onBackPressed()
    }


    /**
     * Posts to the UI thread, so it can be called from any thread. The dialog cannot be cancelled,
     * and its only button leads to onCancelRead.
     */
    private fun showDataMismatch() {
        runOnUiThread {
            val layout = this.layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            layout.findViewById<TextView>(R.id.title).text =
                getString(R.string.uq_read_mar_id_error_data_mismatch_title)

            layout.findViewById<TextView>(R.id.description).text =
                getString(R.string.uq_read_mar_id_error_data_mismatch)

            val button = layout.findViewById<Button>(R.id.btnContinue)
            button.setOnClickListener { onCancelRead() }
            button.text = getString(R.string.uq_ok)

            val mismatchDialog = Dialog(this, R.style.uq_dialog_theme)
            mismatchDialog.setContentView(layout)

            mismatchDialog.setCancelable(false)
            mismatchDialog.window?.let { window -> WindowUtils.setBackgroundColor(0, window) }
            dialog = mismatchDialog
            mismatchDialog.show()
        }
    }

    /**
     * Wraps each chip file as a multipart part named after itself and posts the parts with the
     * Authorization token. On success it shows the success frame and finishes with RESULT_OK after
     * one second. Any exception while building or posting is reported with its stack trace and
     * turned into the data mismatch dialog.
     */
    private suspend fun readChipData(idDataFiles: IdDataFilesAlt) {
        try {

            val dg1 = MultipartFile(
                "dg1",
                "dg1", "*/*",
                idDataFiles.dG1File
            )

            val dg2 = MultipartFile(
                "dg2",
                "dg2", "*/*",
                idDataFiles.dG2File
            )

            val dg11 = MultipartFile(
                "dg11",
                "dg11", "*/*",
                idDataFiles.dG11File
            )

            val dg12 = MultipartFile(
                "dg12",
                 "dg12", "*/*",
                idDataFiles.dG12File
            )

            val dg14 = MultipartFile(
                "dg14",
                "dg14", "*/*",
                idDataFiles.dG14File
            )

            val sod = MultipartFile(
                "sod",
                 "sod", "*/*",
                idDataFiles.sodFile
            )

            // The init flag is sent only when isReading is set.
            val url = if (isReading) "api/v2/read/mar/id?init=true" else "api/v2/read/mar/id"
            // listOfNotNull keeps the parts in the order dg1, dg2, dg11, dg12, dg14, sod.
            nfcReaderId.networkRequestHolder.networkRequestManager.postMultipart(
                url,
                mapOf("Authorization" to getToken()),
                null,
                listOfNotNull(dg1, dg2, dg11, dg12, dg14, sod),
                Unit::class.java
            )

            // UI changes must run on the main thread. The one-second delay keeps the success frame
            // visible before the activity closes.
            withContext(Dispatchers.Main) {
                binding?.successView?.visibility = View.VISIBLE
                binding?.progressView?.visibility = View.GONE

                Handler(Looper.getMainLooper()).postDelayed({
                        setResult(RESULT_OK)
                        finish()
                    },1000
                )
            }


        } catch (exception: Exception) {
            // The error log goes out with the same token as the upload. The user sees the mismatch
            // dialog for any failure, not only for mismatched data.
            withContext(Dispatchers.Main) {
                appStateStore.sendErrorLog(getToken(), Log.getStackTraceString(exception), "ID reader: error while fetching nfc data")
                showDataMismatch()
            }
        }
    }

    /**
     * Maps a reader step to a bar by dividing by 1.3, rounding to the nearest integer and capping
     * at the number of bars. Step 4 gives 3.08, position 3, so bar3 at index 2 turns green. Step 9
     * gives 6.92, which rounds to 7 and is capped at 5, so bar5 turns green.
     */
    internal fun updateProgress(attempt: Int) {
        runOnUiThread {
            if (progressBars.isEmpty()) return@runOnUiThread

            var position = Math.rint(attempt / 1.3).toInt()
            if (position > progressBars.size) {
                position = progressBars.size
            }

            onUpdateProgress(position - 1)
        }
    }

    /**
     * Marks only the given bar green. Other bars keep their colour until a new tag resets them all
     * to gray.
     */
    private fun onUpdateProgress(index: Int) {
        progressBars[index].setImageResource(R.drawable.uq_core_progress_green)
    }


    companion object {
        /**
         * Mirrors Activity.RESULT_CANCELED, so the quit paths in this class use one name.
         */
        const val RESULT_CANCELED = Activity.RESULT_CANCELED
    }
}
