/*
 * Runs the passport chip-reading screen. It builds its views from an inflated layout, reads the
 * document number and dates from the launching intent, and registers for foreground NFC dispatch
 * while resumed so that tags arrive in onNewIntent. A discovered IsoDep tag resets the progress
 * bars, pauses any countdown, shows the progress view and starts NfcTagReadTask on the IO
 * dispatcher. readPassport uploads the data groups, then switches to the main thread for either
 * PassportUiUpdate or PassportNfcErrorHandler. The shared dialog field holds the most recently
 * shown dialog, so back handling and onDestroy can find it; skip paths finish with result 1 and
 * quit paths with 0.
 */
package io.talbevo.sdk.reader.passport.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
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
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcTagReadTask
import io.talbevo.sdk.NfcUiThreadAction
import io.talbevo.sdk.NfcViewHolder3
import io.talbevo.sdk.PassportData
import io.talbevo.sdk.PassportNfcErrorHandler
import io.talbevo.sdk.PassportUiUpdate
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReaderRepository2
import io.talbevo.sdk.ReaderRepositoryHolder
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.reader.passport.PassportReadHelpFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifImageView

class NFCActivity : BaseActivity2() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * Set in onCreate and cleared in onDestroy; every use goes through safe calls, so UI updates
     * that arrive after destruction do nothing.
     */
    var binding: NfcViewHolder3? = null
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    internal lateinit var document: Document

    /**
     * Holds whichever dialog was last shown so that onBackPressed can check whether it is showing
     * and onDestroy can dismiss it.
     */
    var dialog: Dialog? = null
    private lateinit var nfcReaderPassport: ReaderRepositoryHolder
    internal lateinit var appDependencies: ErrorReporter
    lateinit var sharedPreferences: PreferenceStore

    // Progress bars
    internal lateinit var progressBars: Array<ImageView>
    /**
     * Only created in onCreate when reading is forced and a positive timeout is configured;
     * otherwise it stays null and the pause and cancel calls are skipped.
     */
    internal var timeoutTimer: CountdownTimer? = null

    fun getAppSharedPreferences() = sharedPreferences


    /**
     * Drops the timer reference first, so onDestroy no longer cancels that timer. It then shows
     * the back button and a dialog that cannot be cancelled: "try again" only closes the dialog,
     * and "skip" fires the toolbar back button's click handler.
     */
    fun showTimeoutDialog() {

        timeoutTimer = null

        binding?.toolbar?.backButton?.isVisible = true

        val builder = AlertDialog.Builder(this).apply {
            setMessage(
                R.string.uq_read_passport_force_reading_timeout
            )
            setCancelable(false)
            setPositiveButton(R.string.uq_read_passport_force_reading_timeout_try_again) { dialogInterface, _ ->
                // Close the dialog
                dialog = null
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string.uq_read_passport_force_reading_timeout_skip) { _, _ ->
                dialog = null
                // Act as if the toolbar back button was pressed
                binding?.toolbar?.backButton?.callOnClick()
            }
        }
        // Stored in the shared field so that a back press while this dialog is up takes the
        // default path in onBackPressed.
        dialog  = builder.show()
    }

    internal var retryCount = 0
    private fun setupViews() {
        // The non-null assertion throws if the activity is started without a HashMap under "data";
        // keys that are missing or null become empty strings.
        val data = (intent.extras?.getSerializable("data") as? HashMap<String, Any?>)!!

        documentNumber = (data["documentNumber"] as String?).orEmpty()
        dateOfBirth = (data["dateOfBirth"] as String?).orEmpty()
        dateOfExpiry = (data["dateOfExpiry"] as String?).orEmpty()


        binding?.helpLayout?.let { helpLayout ->
            helpLayout.title?.let { title ->
                title.text = getString(R.string.uq_read_passport_help_page_title)
                title.isAllCaps = false
            }
        }
        binding?.helpLayout?.let { helpLayout ->
            helpLayout.description?.let { desc ->
                desc.text = HtmlCompat.fromHtml(
                    getString(R.string.uq_read_passport_help_page_description).replace("/n", "<br>"),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                desc.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        binding?.helpLayout?.animation?.setImageResource(R.raw.uq_animation_read_passport_nfc)

        val helpLink = binding?.helpLayout?.helpLink
        helpLink?.isVisible = true
        helpLink?.text = Html.fromHtml(getString(R.string.uq_read_passport_help))
        helpLink?.setOnClickListener {
            // The tag "help_fragment" is how onBackPressed finds and removes this fragment, so
            // both places must use the same tag.
            supportFragmentManager.beginTransaction()
                .add(R.id.helpContainer, PassportReadHelpFragment(), "help_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
        }

        findViewById<TextView>(R.id.btnRight)?.apply {
            text = getString(R.string.uq_read_passport_skip_nfc)

            setOnClickListener {
                // Result 1 is the skip outcome, the same code set by onSkipNfcClicked and by the
                // skippable NFC-disabled dialog.
                setResult(1)

                finish()
            }
        }
        findViewById<ImageButton>(R.id.btnBack)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }

        // When either forced-reading flag is set, the skip button is hidden so the user cannot
        // bypass reading from the toolbar.
        if ((document.readingConfiguration?.forceReading == true)
            || (document.readingConfiguration?.forceReadingIfSupported == true)
        ) {
            findViewById<TextView>(R.id.btnRight)?.visibility = View.GONE
        }
    }

    var documentNumber: String = ""
    var dateOfBirth: String = ""
    var dateOfExpiry: String = ""


    fun showDataMismatchError() {
        // Wrapped in runOnUiThread so it can be called from the background read.
        runOnUiThread {
            val customDialogView =
                layoutInflater.inflate(R.layout.uq_core_alert_scan, null).apply {
                    findViewById<TextView>(R.id.title).text =
                        getString(R.string.uq_read_passport_error_data_mismatch_title)
                    findViewById<TextView>(R.id.description).text =
                        getString(R.string.uq_read_passport_error_data_mismatch)
                    // The dialog cannot be cancelled, so this button is the only way out, and it
                    // finishes with the skip result.
                    findViewById<Button>(R.id.btnContinue).apply {
                        setOnClickListener {
                            onSkipNfcClicked(it)
                        }
                        text = getString(R.string.uq_ok)
                    }
                }

            dialog = Dialog(this@NFCActivity, R.style.uq_dialog_theme).apply {
                setContentView(customDialogView)
                setCancelable(false)

                window?.let {
                    WindowUtils.applyFlags(0, it)
                }

            }
            dialog?.show()
        }
    }

    /**
     * Checks run in a fixed order. An open help fragment is closed first and nothing else happens.
     * If the stored dialog is showing, the default back handling runs. Otherwise the user is asked
     * to confirm quitting, which finishes with result 0.
     */
    override fun onBackPressed() {

        val helpFragment =
            supportFragmentManager.findFragmentByTag("help_fragment")
        if (helpFragment != null) {
            supportFragmentManager.beginTransaction().remove(helpFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit()
            return
        } else if (dialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_yes) { _, _ ->
                    dialog = null
                    setResult(0)
                    finish()
                }
                .setNegativeButton(R.string.uq_no) { dialogInterface, _ ->
                    dialog = null
                    dialogInterface.dismiss()
                }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Dependencies come from the SDK container before anything below uses them.
        sharedPreferences = TalbevoSDK.getAppContainer().preferenceStore

        appDependencies = TalbevoSDK.getAppContainer().errorReporter

        nfcReaderPassport = ReaderRepositoryHolder(
            ReaderRepository2(
                networkManager = TalbevoSDK.getAppContainer().networkManager
            )
        )

        // Registration has to happen during onCreate, before the activity is started. The callback
        // is empty because onResume runs again on return and checks the NFC state afresh.
        nfcSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Nothing to do
            }

        // The non-null assertion throws when no Document parcelable is passed under
        // "key_document".
        document = intent.extras?.getParcelable<Document>("key_document")!!



        // Records a view event for the read page; a missing session id is sent as an empty string.
        Trace(
            sharedPreferences.readString("key_session_id").orEmpty(),
            getTraceCategory(),
            TraceEvent.VIEW,
            TraceStatus.SUCCESS,
            TracePage.READ,
            documentType = document.documentType
        ).also {
            TraceSender.getInstance().sendTrace(it)
        }

        val root = layoutInflater.inflate(R.layout.uq_read_passport_activity_reader_passport, null, false)

        // Looks up a required child view and fails on the first missing one
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val bar1 = requireChild<ImageView>(R.id.bar1)
        val bar2 = requireChild<ImageView>(R.id.bar2)
        val bar3 = requireChild<ImageView>(R.id.bar3)
        val bar4 = requireChild<ImageView>(R.id.bar4)
        val bar5 = requireChild<ImageView>(R.id.bar5)
        val doneImageView = requireChild<GifImageView>(R.id.doneImageView)
        val errorView = requireChild<FrameLayout>(R.id.errorView)
        // These lookups keep no result and exist only to make inflation fail when any of these
        // views is absent from the layout.
        requireChild<FrameLayout>(R.id.helpContainer)
        val helpLayout = HelpLayoutBinding.bind(requireChild<View>(R.id.helpLayout))
        requireChild<ImageView>(R.id.nfc_icon)
        val progressView = requireChild<FrameLayout>(R.id.progressView)
        requireChild<CardView>(R.id.progrssCard)
        requireChild<LinearLayout>(R.id.rootHelp)
        val successView = requireChild<FrameLayout>(R.id.successView)
        val toolbar = ToolbarBinding.bind(requireChild<View>(R.id.toolbar))
        requireChild<TextView>(R.id.tvReadingData)

        binding = NfcViewHolder3(
            root as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView, errorView,
            helpLayout, progressView, successView, toolbar
        )
        setContentView(root)

        // Initialize progress bars array
        val views = binding
        // Order matters: index 0 is bar1, so progress step n lights bar n, as highlightProgressBar
        // relies on.
        progressBars = arrayOf(
            views?.bar1,
            views?.bar2,
            views?.bar3,
            views?.bar4,
            views?.bar5
        ).filterNotNull().toTypedArray()

        setupViews()

        val timeoutInSec = document.readingConfiguration?.timeoutInSeconds

        // When neither forced flag is set, onCreate returns here and no countdown exists. With a
        // forced flag and a timeout of, for example, 30, a 30-second timer starts; a null or 0
        // timeout starts none.
        val canStartTimeout = if ((document.readingConfiguration?.forceReading == true) || (document.readingConfiguration?.forceReadingIfSupported == true)) {
            true
        } else return
        if (timeoutInSec != null &&  timeoutInSec > 0 && canStartTimeout) {
            timeoutTimer = CountdownTimer(timeoutInSec, NfcUiThreadAction(this@NFCActivity)).apply {
                start()
            }
        }
    }

    /**
     * Looked up on every access instead of cached.
     */
    private val defaultAdapter: NfcAdapter?
        get() = NfcAdapter.getDefaultAdapter(this)

    /**
     * Cancels the timer's inner timer and dismisses a still-showing dialog so it does not outlive
     * the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Clean up timers and dialogs
        timeoutTimer?.let { timer ->
            timer.timer?.cancel()
        }
        dialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Clear view binding reference
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Android requires foreground dispatch to be disabled in onPause, matching the enable call
        // in onResume.
        defaultAdapter?.disableForegroundDispatch(this)
    }

    /**
     * Handles three cases. With no NFC adapter the activity finishes with result 1. With NFC
     * enabled, tags are routed here. With NFC disabled, a dialog offers Settings or leaving.
     */
    override fun onResume() {
        super.onResume()
        val context = applicationContext
        if (NfcAdapter.getDefaultAdapter(context) != null) {
            if (NfcAdapter.getDefaultAdapter(context)?.isEnabled == true) {
                defaultAdapter?.let { adapter ->
                    val intent = Intent(context, NFCActivity::class.java)
                    // SINGLE_TOP delivers the tag intent to this running instance through
                    // onNewIntent instead of starting a new activity.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // On Android 12 and later the PendingIntent must be mutable so the system can
                    // attach the tag extras.
                    val pendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // The tech list filters dispatch to tags that expose IsoDep.
                    adapter.enableForegroundDispatch(
                        this, pendingIntent, null,
                        arrayOf(arrayOf(android.nfc.tech.IsoDep::class.java.name))
                    )
                }
            } else {
                // Determine skip behavior once
                val isSkippable = !(
                    document.readingConfiguration?.forceReading == true
                    ||
                    document.readingConfiguration?.forceReadingIfSupported == true
                )
                // Dismisses any earlier dialog so repeated resumes with NFC still off do not stack
                // dialogs.
                dialog?.dismiss()
                dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.uq_read_passport_error_nfc_disabled)
                    .setPositiveButton(
                        getString(android.R.string.ok)
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // Send user to Settings → NFC
                        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                    .setNegativeButton(
                        if (isSkippable) R.string.uq_read_passport_skip
                        else R.string.uq_quit
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // 1 for skip, 0 for quit, matching the label chosen above.
                        setResult(if (isSkippable) 1 else 0)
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
     * Clears the stored dialog before finishing with the skip result, so onDestroy finds nothing
     * to dismiss.
     */
    fun onSkipNfcClicked(view: View) {
        dialog?.dismiss()
        dialog = null

        setResult(1, Intent())
        finish()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only tech-discovered intents start a read; any other new intent is ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            val isoDep: Tag =
                intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            // A tag without IsoDep is ignored, leaving the UI and timer untouched.
            if (!isoDep.techList.contains("android.nfc.tech.IsoDep")) {
                return
            }

            // Reset all progress bars when starting a new reading
            progressBars.forEach { progressBar ->
                progressBar.setImageResource(R.drawable.uq_core_progress_gray)
            }

            // Pause the countdown timer during reading
            timeoutTimer?.pause()

            binding?.successView?.visibility = View.GONE
            binding?.errorView?.visibility = View.GONE
            binding?.progressView?.visibility = View.VISIBLE

            // Chip I/O runs off the main thread; lifecycleScope cancels the job when the activity
            // is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                NfcTagReadTask(this@NFCActivity, isoDep)()
            }

        }
    }

    /**
     * The isReading flag chooses the endpoint variant with init=true. All six data groups are sent
     * as multipart parts under the Authorization header, and the response is not parsed. Any
     * exception from the request goes to the error handler, and both outcomes switch to the main
     * thread because they touch views.
     */
    suspend fun readPassport(passportData: PassportData) {
        try {


            nfcReaderPassport.readerRepository.networkManager.executeMultipartRequest(
                if (isReading)  "api/v2/read/passport?init=true" else "api/v2/read/passport",
                mapOf("Authorization" to  getToken()),
                null,
                listOfNotNull(
                    MultipartFile("dg1", "dg1", "*/*", passportData.dG1File),
                    MultipartFile("dg2", "dg2", "*/*", passportData.dG2File),
                    MultipartFile("sod", "sod", "*/*", passportData.sodFile),
                    MultipartFile("dg11", "dg11", "*/*", passportData.dG11File),
                    MultipartFile("dg12", "dg12", "*/*", passportData.dG12File),
                    MultipartFile("dg14", "dg14", "*/*", passportData.dG14File)
                ),
                Unit::class.java
            )
            withContext(Dispatchers.Main) {
                PassportUiUpdate(this@NFCActivity)()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                PassportNfcErrorHandler(this@NFCActivity, e).handle()
            }
        }
    }

    /**
     * Safe to call from the reading coroutine, since the drawing is posted to the UI thread.
     */
    fun updateProgress(step: Int) {
        // Update UI on main thread
        runOnUiThread {
            highlightProgressBar(step)
        }
    }

    private fun highlightProgressBar(step: Int) {
        // Guard against empty progressBars array
        if (progressBars.isEmpty()) return

        // Steps above the bar count are clamped: with five bars, step 7 lights index 4 (bar5), and
        // step 3 lights index 2 (bar3).
        val activeStep = if (step > progressBars.size) progressBars.size else step

        // Set the current progress bar to green
        progressBars[activeStep - 1].setImageResource(R.drawable.uq_core_progress_green)
    }
}
