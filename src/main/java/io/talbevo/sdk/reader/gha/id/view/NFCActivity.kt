/*
 * Reads an ID card's chip over NFC and uploads its data groups, driving the reading screen, its
 * dialogs and the result returned to the caller. onCreate loads the document and the MRZ fields,
 * builds the views and may start a countdown. onResume routes IsoDep tags to this activity or asks
 * for NFC to be turned on. onNewIntent resets the progress bars, pauses the countdown and launches
 * GhaNfcReadCoroutine on the IO dispatcher. readChipData, updateProgress, showDataMismatchDialog
 * and showTimeoutDialog are public so collaborators holding this activity can report progress and
 * outcomes. The single dialog field tracks whichever dialog is open, and the result is 1 for skip
 * or no NFC hardware and RESULT_CANCELED for quitting.
 */
package io.talbevo.sdk.reader.gha.id.view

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
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdData2
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcDoneAnimation
import io.talbevo.sdk.GhaNfcReadCoroutine
import io.talbevo.sdk.NfcRestartTask
import io.talbevo.sdk.NfcViewHolder
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorHandler
import io.talbevo.sdk.ReaderRepository2
import io.talbevo.sdk.GhaReaderRepositoryHolder
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.ToolbarBinding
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

class NFCActivity : BaseActivity2() {

    /**
     * Cleared in onDestroy, so later calls that reach it through ?. change nothing once the
     * activity is gone.
     */
    var binding: NfcViewHolder?             = null
    /**
     * These three are filled by loadDocumentInfo from the "data" extra and stay empty strings when
     * a key is missing.
     */
    var documentNumber: String              = ""
    var dateOfBirth: String                 = ""
    var dateOfExpiry: String                = ""
    var pendingCount: Int                   = 0
    /**
     * Set in onCreate from the "key_document" extra, so reading it before onCreate throws.
     */
    lateinit var document:                  Document
    /**
     * Holds the dialog currently on screen; each dialog builder here overwrites it, and the button
     * handlers set it back to null.
     */
    private var dialog: Dialog?             = null
    /**
     * Created only when a positive timeout is set and reading is forced; showTimeoutDialog sets it
     * to null.
     */
    internal var timeoutTimer: CountdownTimer? = null
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds bar1 to bar5 in that order, and updateProgress indexes into it.
     */
    internal lateinit var progressBars:     Array<ImageView>
    private lateinit var nfcReaderId:       GhaReaderRepositoryHolder
    private lateinit var sharedPreferences: PreferenceStore
    internal lateinit var dataStore:        ErrorReporter
    val sharedPrefs get() = sharedPreferences

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences    = TalbevoSDK.appContainer.preferenceStore
        dataStore            = TalbevoSDK.appContainer.dataStore
        val apiUrl           = TalbevoSDK.appContainer.baseUrl
        nfcReaderId          = GhaReaderRepositoryHolder(ReaderRepository2(apiUrl))
        // The launcher must be registered in onCreate, before the activity is started. Its result
        // is ignored because onResume checks the NFC state again when the settings screen returns.
        nfcSettingsLauncher  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // nothing to do
        }

        // The caller must pass a Document under "key_document"; if it is missing, the non-null
        // cast throws and creation fails.
        document = intent?.extras?.getParcelable<Document>("key_document") as Document
        // Sends one VIEW trace each time the activity is created, using an empty session id when
        // none is stored.
        Trace(
            sessionId = sharedPrefs.getString("key_session_id") ?: "",
            category = getTraceCategory(),
            event     = TraceEvent.VIEW,
            status    = TraceStatus.SUCCESS,
            page      = TracePage.READ,
            documentType = document.documentType,
        ).apply { TraceSender.getInstance().sendTrace(this) }

        val view = layoutInflater.inflate(R.layout.uq_read_gha_id_activity_reader, null, false)

        // Every listed child of the layout must be present
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws with the resource name if the layout lacks that child; results that
        // are not kept only prove that the view is present.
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

        // The inflated root is cast to FrameLayout, so the layout's root must be a FrameLayout.
        binding = NfcViewHolder(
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
        setContentView(view)

        // filterNotNull drops any bar that binding returns as null. The order bar1 to bar5 is the
        // order in which updateProgress fills the bars.
        progressBars = arrayOf(
            binding?.bar1,
            binding?.bar2,
            binding?.bar3,
            binding?.bar4,
            binding?.bar5
        ).filterNotNull().toTypedArray()

        // Must run after setContentView, because it looks up toolbar buttons with findViewById.
        loadDocumentInfo()

        // For example, timeoutInSeconds 30 with forceReading true starts a 30-second countdown. A
        // null or zero timeout, or neither force flag, starts none. toInt drops any fraction.
        val timeout = document.readingConfiguration?.timeoutInSeconds
        val timeoutEnabled = document.readingConfiguration?.forceReading == true ||
            document.readingConfiguration?.forceReadingIfSupported == true
        if (timeout != null && timeout > 0 && timeoutEnabled) {
            timeoutTimer = CountdownTimer(timeout.toInt(), NfcRestartTask(this))
            timeoutTimer?.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // With no NFC hardware the activity returns 1, the same code the skip paths use, and
        // closes.
        if (NfcAdapter.getDefaultAdapter(applicationContext) == null) {
            setResult(1)
            finish()
        } else if (NfcAdapter.getDefaultAdapter(applicationContext)?.isEnabled == true) {
            // SINGLE_TOP delivers tag intents to this running instance through onNewIntent instead
            // of creating a new activity.
            val intent = Intent(applicationContext, NFCActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // On API 31 and above the PendingIntent must be mutable so the system can add the tag
            // extras. The tech filter limits dispatch to tags that support IsoDep.
            NfcAdapter.getDefaultAdapter(this)?.enableForegroundDispatch(
                this,
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else PendingIntent.FLAG_UPDATE_CURRENT
                ),
                null,
                arrayOf(arrayOf(IsoDep::class.java.name))
            )
        } else {
            // Skipping is offered only when neither force flag is set. Otherwise the negative
            // button quits with RESULT_CANCELED.
            var isSkippable = true
            if (document.readingConfiguration?.forceReading == true ||
                document.readingConfiguration?.forceReadingIfSupported == true
            ) {
                isSkippable = false
            }
            // Dismisses any earlier prompt so repeated resumes with NFC off do not stack dialogs.
            dialog?.dismiss()
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_gha_id_error_nfc_disabled)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    // When the user comes back from the NFC settings, onResume runs again and
                    // re-evaluates the adapter state.
                    nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(
                    if (isSkippable) R.string.uq_read_gha_id_skip else R.string.uq_quit
                ) { dialog, _ ->
                    dialog.dismiss()
                    if (isSkippable) setResult(1)
                    else setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .setCancelable(false)
                .create()
                .apply { show() }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with enableForegroundDispatch in onResume, since dispatch may only be active while
        // the activity is in the foreground.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only ACTION_TECH_DISCOVERED is handled. The !! on the extras and the tag means such an
        // intent must carry EXTRA_TAG.
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            val tagFromIntent = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            // Tags without IsoDep are ignored and leave the screen unchanged.
            if (tagFromIntent.techList.contains(IsoDep::class.java.name)) {
                // Resets every bar to gray and pauses the countdown before a new read, so a
                // retried read starts its progress from nothing.
                for (bar in progressBars) {
                    bar.setImageResource(R.drawable.uq_core_progress_gray)
                }
                timeoutTimer?.pause()
                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
                // Runs on the IO dispatcher in lifecycleScope, so the read is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    GhaNfcReadCoroutine(this@NFCActivity, tagFromIntent).read(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so it cannot fire after the activity is gone.
        timeoutTimer?.timer?.cancel()
        val dialog = this.dialog
        if (dialog?.isShowing == true) dialog.dismiss()
        binding = null
    }

    // ── Document Info & Help Screen ───────────────────────────────────────────

    private fun loadDocumentInfo() {
        // The "data" extra must be a HashMap, or the !! throws. Missing or null entries become
        // empty strings.
        val map = (intent.extras?.getSerializable( "data" ) as? HashMap<*, *>)!!
        documentNumber = map.get( "documentNumber" ) as String? ?: ""
        dateOfBirth    = map.get( "dateOfBirth" )    as String? ?: ""
        dateOfExpiry   = map.get( "dateOfExpiry" )   as String? ?: ""

        binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_gha_id_help_page_title)
            isAllCaps = false
        }
        binding?.helpLayout?.description?.apply {
            // The literal two-character sequence "/n" in the string resource is turned into <br>
            // before the HTML is parsed.
            text = HtmlCompat.fromHtml(
                getString(R.string.uq_read_gha_id_help_page_description).replace("/n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding?.helpLayout?.animationView?.setImageResource(R.raw.uq_animation_read_id_nfc)

        // The toolbar buttons are looked up by id and wired only if present. btnRight acts as the
        // skip action.
        findViewById<TextView?>(R.id.btnRight)?.let { button ->
            button.text = getString(R.string.uq_read_gha_id_skip_nfc)
            button.setOnClickListener { onCancelClick(it) }
        }

        findViewById<ImageButton?>(R.id.btnBack)?.let { button ->
            button.setOnClickListener { onBackButtonClick(it) }
        }

        // Hide skip button if reading is forced
        val forceReading =
            document.readingConfiguration?.forceReading == true ||
            document.readingConfiguration?.forceReadingIfSupported == true

        // Hides skip under forced reading. showTimeoutDialog later makes it visible again.
        if (forceReading) findViewById<TextView?>(R.id.btnRight)?.visibility = View.GONE
    }

    // ── Click Handlers ────────────────────────────────────────────────────────

    private fun onCancelClick(view: View) {
        // Skipping returns 1 with no data.
        setResult(1)
        finish()
    }

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * Handles the mismatch dialog's button, closing the dialog and returning 1 with an empty
     * Intent.
     */
    private fun onContinueClick(view: View) {
        dialog?.dismiss()
        dialog = null
        setResult(1, Intent())
        finish()
    }

    // ── NFC Reading ──────────────────────────────────────────────────────────

    fun showDataMismatchDialog() {
        // Posts to the UI thread, so it can be called from the background read.
        runOnUiThread {
            val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            view.findViewById<TextView>(R.id.title).text = getString(R.string.uq_read_gha_id_error_data_mismatch_title)
            view.findViewById<TextView>(R.id.description).text = getString(R.string.uq_read_gha_id_error_data_mismatch)
            view.findViewById<Button>(R.id.btnContinue).apply {
                setOnClickListener { onContinueClick(it) }
                text = getString(R.string.uq_ok)
            }
            // Replaces the dialog field without dismissing any dialog that was stored there
            // before.
            dialog = Dialog(this, R.style.uq_dialog_theme).apply {
                setContentView(view)
                setCancelable(false)
                window?.let { WindowUtils.applyStyle(0, it) }
            }
            dialog?.show()
        }
    }

    /**
     * Uploads the chip files in one multipart request. Success starts the done animation and any
     * exception goes to ReadErrorHandler; both run on the main thread.
     */
    suspend fun readChipData(data: IdData2) {
        try {
            val token    = token
            val dg1File  = MultipartFile("dg1",  "dg1",   "*/*", data.dG1File)
            val dg2File  = MultipartFile("dg2",  "dg2",   "*/*", data.dG2File)
            val dg11File = MultipartFile("dg11", "dg11",  "*/*", data.dG11File)
            val dg12File = MultipartFile("dg12", "dg12",  "*/*", data.dG12File)
            val dg14File = MultipartFile("dg14", "dg14",  "*/*", data.dG14File)
            val sodFile  = MultipartFile("sod",  "sod",   "*/*", data.sodFile)
            // Adds init=true to the path when isReading is true.
            val endpoint = if (isReading) "api/v2/read/gha/id?init=true" else "api/v2/read/gha/id"
            // The response is read as Unit, so only success or an exception matters. Network and
            // server failures both reach the catch block.
            nfcReaderId.readerRepository.networkManager.executeMultipartRequest(
                endpoint,
                mapOf("Authorization" to token),
                null,
                listOfNotNull(dg1File, dg2File, dg11File, dg12File, dg14File, sodFile),
                Unit::class.java
            )
            withContext(Dispatchers.Main) { NfcDoneAnimation.startDoneAnimation(this@NFCActivity) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { ReadErrorHandler(this@NFCActivity, e).handleReadError() }
        }
    }

    /**
     * Must be called on the main thread because it builds the dialog directly. Clearing
     * timeoutTimer means no further timeout runs. Showing btnRight lets "skip" trigger it through
     * callOnClick, which returns 1 and finishes. "Try again" only closes the dialog.
     */
    fun showTimeoutDialog() {
        timeoutTimer = null
        binding?.toolbar?.btnRight?.visibility = View.VISIBLE
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_gha_id_force_reading_timeout)
            .setPositiveButton(R.string.uq_read_gha_id_force_reading_timeout_try_again) { dlg, _ ->
                dialog = null
                dlg.dismiss()
            }
            .setNegativeButton(R.string.uq_read_gha_id_force_reading_timeout_skip) { _, _ ->
                dialog = null
                binding?.toolbar?.btnRight?.callOnClick()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Counts from 1 upward map onto the five bars by count/1.3, rounded and capped at 5. For
     * example, 1 gives 0.77, which rounds to 1 and lights the first bar; 4 gives 3.08, so bar 3; 8
     * gives 6.15, capped to bar 5. Each call lights one bar, and earlier bars keep their green.
     */
    fun updateProgress(count: Int) {
        runOnUiThread {
            if (progressBars.isEmpty()) return@runOnUiThread
            val idx = kotlin.math.round(count / 1.3).toInt()
            progressBars[(if (idx > progressBars.size) progressBars.size else idx) - 1]
                .setImageResource(R.drawable.uq_core_progress_green)
        }
    }

    @Suppress("BackCallbackOrSuperCall")
    override fun onBackPressed() {
        // An open help fragment is closed first. Otherwise, if a dialog is showing, the default
        // back handling runs.
        val helpFragment = supportFragmentManager.findFragmentByTag("help_fragment")
        if (helpFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(helpFragment)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                commit()
            }
        } else if (this.dialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            // With nothing else open, back asks to confirm. "Yes" returns RESULT_CANCELED and "No"
            // keeps the reading screen.
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setPositiveButton(R.string.uq_yes) { _, _ ->
                    this.dialog = null
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .setNegativeButton(R.string.uq_no) { dlg, _ ->
                    this.dialog = null
                    dlg.dismiss()
                }
                .setCancelable(false)
                .show()
        }
    }
}
