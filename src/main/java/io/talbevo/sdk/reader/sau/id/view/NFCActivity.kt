/*
 * Reads the data groups of an ID card held to the phone over NFC, uploads them and reports the
 * outcome to the calling activity through its result code. onCreate builds the views and an
 * optional countdown. onResume routes IsoDep tags back to this activity through foreground
 * dispatch, or asks for NFC to be switched on. onNewIntent reads the card on the IO dispatcher and
 * hands the files to readIdData for a multipart upload. RESULT_OK means uploaded;
 * RESULT_FIRST_USER means skipped, no NFC hardware or mismatching data; RESULT_CANCELED means the
 * user quit or declined to enable NFC.
 */
package io.talbevo.sdk.reader.sau.id.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdFileSet
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.SauNetworkRequestHolder
import io.talbevo.sdk.NfcReaderRepositoryHolder
import io.talbevo.sdk.NfcViewHolder4
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.SauIdCardReader
import io.talbevo.sdk.TimeoutCallback
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TracingExecutorProvider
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
import java.util.HashMap

/**
 * Activity that reads SAU ID data from a contactless NFC card.
 */

class NFCActivity : BaseActivity2() {

    /**
     * Built in onCreate around the network request holder; readIdData reaches the multipart
     * request manager through it.
     */
    private lateinit var postReadId: NfcReaderRepositoryHolder
    private lateinit var helper: ErrorReporter

    /**
     * Set to null in onDestroy, so every access goes through safe calls and coroutine code
     * finishing after destroy touches no views.
     */
    internal var binding: NfcViewHolder4? = null

    /**
     * Holds the alert currently open; button handlers reset it to null, and onBackPressed,
     * onResume and onDestroy check or dismiss it.
     */
    var dialog: Dialog? = null
    /**
     * The five step indicators in order; reader step n lights index n-1.
     */
    internal lateinit var progressBars: Array<ImageView>

    /**
     * Created only when the document gives a positive timeout and a forced reading mode. It is
     * paused while a card is read and resumed after a failure.
     */
    private var timeoutTimer: CountdownTimer? = null

    private lateinit var sharedPreferences: PreferenceStore

    fun getPreferences(): PreferenceStore {
        return sharedPreferences
    }

    internal var flag: Int = 0

    /**
     * Negative button of the timeout dialog performs a click on the toolbar's right button, the
     * skip button that showTimeoutDialog has just made visible.
     */
    private fun triggerToolbarBack(dialog: DialogInterface, id: Int) {
        this.dialog = null
        binding?.toolbar?.btnRight?.callOnClick()
    }

    private fun cancelAndFinish(dialog: DialogInterface, id: Int) {
        this.dialog = null
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Clearing timeoutTimer stops later pause and resume calls from reaching the finished
     * countdown. The right button is shown because setupHelpPage hides it when reading is forced,
     * so after the timeout a skip becomes possible. Try again only closes the dialog and waits for
     * another tap.
     */
    fun showTimeoutDialog() {
        timeoutTimer = null
        binding?.toolbar?.btnRight?.visibility = View.VISIBLE
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_sau_id_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_sau_id_force_reading_timeout_try_again) { d, id ->
                dismissNfcDialog(d, id)
            }
            .setNegativeButton(R.string.uq_read_sau_id_force_reading_timeout_skip) { d, id ->
                triggerToolbarBack(d, id)
            }
            .show()
    }

    private fun onQuitDialogNo(dialog: DialogInterface, id: Int) {
        this.dialog = null
        dialog.dismiss()
    }

    private fun dismissNfcDialog(dialog: DialogInterface, id: Int) {
        this.dialog = null
        dialog.dismiss()
    }

    /**
     * Negative button of the NFC-disabled dialog: skippable documents end with RESULT_FIRST_USER
     * so the flow can go on, others with RESULT_CANCELED.
     */
    private fun onNfcDisabledChoice(isSkippable: Boolean, dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        if (isSkippable) {
            setResult(RESULT_FIRST_USER)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Called from the card reader's progress callback on an IO thread, so the image change is
     * posted to the UI thread.
     */
    fun updateProgressBars(progress: Int) {
        runOnUiThread { highlightProgress(progress) }
    }

    private fun highlightProgress(value: Int) {
        if (progressBars.isEmpty()) return
        // Clamps to the bar count: with five bars, progress 7 becomes 5 and lights index 4, while
        // progress 0 or less gives a negative index and lights nothing. Only the bar for the
        // current step is painted; onNewIntent resets all to gray before each read.
        val validValue = if (value > progressBars.size) progressBars.size else value
        val index = validValue - 1
        if (index >= 0 && index < progressBars.size) {
            progressBars[index].setImageResource(R.drawable.uq_core_progress_green)
        }
    }

    /**
     * Filled from the "data" extra in setupHelpPage and passed with the tag to SauIdCardReader.
     */
    private var documentNumber = ""
    internal lateinit var document: Document

    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * The launcher needs a callback, but NFC state is checked again in onResume when the settings
     * screen returns.
     */
    private fun onSettingsResult(activityResult: ActivityResult) {
        // Nothing to do when returning from the NFC settings.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = TalbevoSDK.getAppContainer().preferenceStore
        helper = TalbevoSDK.getAppContainer().errorReporter
        val repository = TalbevoSDK.getAppContainer().reaadNetwork

        postReadId = NfcReaderRepositoryHolder(SauNetworkRequestHolder(repository))

        // Result launchers have to be registered before the activity is started, hence here in
        // onCreate.
        nfcSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult(it)
        }

        // The "key_document" extra is required; without it the !! throws and the activity fails to
        // start.
        document = intent?.extras?.getParcelable<Document>("key_document")!!

        // Sends a VIEW trace for the read page, with an empty session id when none is stored.
        val trace = Trace(getPreferences().getString("key_session_id") ?: "", getTraceCategory(), TraceEvent.VIEW, TraceStatus.SUCCESS, TracePage.READ, documentType = document.documentType)
        TracingExecutorProvider.getTracingExecutor().sendTrace(trace)

        val view = layoutInflater.inflate(R.layout.uq_read_sau_id_activity_reader, null, false)

        // Every view the binding holds must be present in the inflated layout
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws with the resource name when the layout lacks that id; the lookups
        // whose results are dropped only check presence.
        val bar1 = findRequiredView<ImageView>(R.id.bar1)
        val bar2 = findRequiredView<ImageView>(R.id.bar2)
        val bar3 = findRequiredView<ImageView>(R.id.bar3)
        val bar4 = findRequiredView<ImageView>(R.id.bar4)
        val bar5 = findRequiredView<ImageView>(R.id.bar5)
        findRequiredView<LinearLayout>(R.id.barLayout)
        val doneImageView = findRequiredView<GifImageView>(R.id.doneImageView)
        val errorView = findRequiredView<FrameLayout>(R.id.errorView)
        val helpLayout = HelpLayoutBinding.bind(findRequiredView<View>(R.id.helpLayout))
        findRequiredView<ImageView>(R.id.nfc_icon)
        val progressView = findRequiredView<FrameLayout>(R.id.progressView)
        findRequiredView<LinearLayout>(R.id.rootHelp)
        val successView = findRequiredView<FrameLayout>(R.id.successView)
        val toolbar = ToolbarBinding.bind(findRequiredView<View>(R.id.toolbar))
        findRequiredView<TextView>(R.id.tvReadingData)

        // The cast requires the layout's root to be a FrameLayout.
        binding = NfcViewHolder4(
            view as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView,
            errorView, helpLayout, progressView, successView, toolbar
        )
        setContentView(view)

        // Built after binding is set, so highlightProgress and onNewIntent paint the same five
        // views the layout shows.
        progressBars = arrayOf(
            binding?.bar1,
            binding?.bar2,
            binding?.bar3,
            binding?.bar4,
            binding?.bar5
        ).filterNotNull().toTypedArray()
        setupHelpPage()

        val timeout = document.readingConfiguration?.timeoutInSeconds
        val allowSkip = document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true

        // Same forced-reading condition that hides the skip button in setupHelpPage, so while
        // reading is forced the countdown is the only way to reach a skip.
        if (timeout != null && timeout > 0 && allowSkip) {
            val callback = TimeoutCallback(this)
            timeoutTimer = CountdownTimer(timeout, callback)
            timeoutTimer?.start()
        }
    }

    private fun setupHelpPage() {
        // The "data" extra must be a HashMap or the !! throws; a missing documentNumber entry
        // gives an empty string.
        val data = (intent.extras?.getSerializable("data") as? HashMap<*, *>)!!
        documentNumber = data["documentNumber"] as String? ?: ""

        binding?.helpLayout?.title?.text = getString(R.string.uq_read_sau_id_help_page_title)
        binding?.helpLayout?.title?.isAllCaps = false
        // The string marks line breaks as a literal "/n", turned into <br> before HTML parsing.
        binding?.helpLayout?.description?.text = HtmlCompat.fromHtml(getString(R.string.uq_read_sau_id_help_page_description).replace("/n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding?.helpLayout?.description?.gravity = Gravity.CENTER_HORIZONTAL
        binding?.helpLayout?.animationView?.setImageResource(R.raw.uq_animation_read_id_nfc)

        // Buttons are found by id in the content view, so setContentView must already have run.
        findViewById<TextView>(R.id.btnRight)?.apply {
            text = getString(R.string.uq_read_sau_id_skip_nfc)
            setOnClickListener(::onCancelClick)
        }
        findViewById<ImageButton>(R.id.btnBack)?.apply {
            setOnClickListener(::onBackClick)
        }

        val shouldHideSkip = document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true
        if (shouldHideSkip) {
            findViewById<TextView>(R.id.btnRight)?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown's timer so TimeoutCallback cannot fire after destroy; an open
        // dialog is dismissed so its window does not outlive the activity.
        timeoutTimer?.timer?.cancel()
        dialog?.let { if (it.isShowing) it.dismiss() }
        binding = null
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // With a dialog showing, back falls to the default handling; otherwise it asks for
        // confirmation, and Yes ends with RESULT_CANCELED.
        if (dialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_yes) { d, id ->
                    cancelAndFinish(d, id)
                }
                .setNegativeButton(R.string.uq_no) { d, id ->
                    onQuitDialogNo(d, id)
                }
                .show()
        }
    }

    private fun onCancelClick(view: View) {
        // RESULT_FIRST_USER tells the caller the NFC step was passed over.
        setResult(RESULT_FIRST_USER)
        finish()
    }

    override fun onResume() {
        super.onResume()
        val adapter = NfcAdapter.getDefaultAdapter(applicationContext)
        // A device without NFC hardware ends as a skip rather than an error.
        if (adapter == null) {
            setResult(RESULT_FIRST_USER)
            finish()
            return
        }

        val isNfcEnabled = NfcAdapter.getDefaultAdapter(applicationContext)?.isEnabled

        if (isNfcEnabled == true) {
            // The PendingIntent reopens this activity with SINGLE_TOP, so a tag arrives in
            // onNewIntent on the running instance instead of a new one.
            NfcAdapter.getDefaultAdapter(this)?.let {
                val intent = Intent(applicationContext, NFCActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }

                val pendingIntent = PendingIntent.getActivity(
                    this, 0, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From Android 12 the flag must state mutability; it is mutable because
                        // the system adds the tag extras to the intent.
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                // Only tags offering IsoDep are dispatched here; onNewIntent handles them as
                // ACTION_TECH_DISCOVERED.
                val filterArray = arrayOf(arrayOf(IsoDep::class.java.name))

                it.enableForegroundDispatch(this, pendingIntent, null, filterArray)
            }
        } else {
            // Skippable only when neither forced flag is set. Any earlier dialog is dismissed
            // first, because onResume runs again after returning from settings and would otherwise
            // stack dialogs.
            val isSkippable = !(document.readingConfiguration?.forceReading == true ||
                document.readingConfiguration?.forceReadingIfSupported == true)
            dialog?.dismiss()
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_sau_id_error_nfc_disabled)
                .setPositiveButton(getString(android.R.string.ok)) { d, id ->
                    openNfcSettings(d, id)
                }
                .setNegativeButton(if (isSkippable) R.string.uq_read_sau_id_skip else R.string.uq_quit) { d, id ->
                    onNfcDisabledChoice(isSkippable, d, id)
                }
                .setCancelable(false)
                .create()
            dialog?.show()
        }
    }

    private fun openNfcSettings(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        nfcSettingsLauncher.launch(intent)
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch may only stay enabled while resumed; onResume enables it again.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            // Tech list is checked again before reading, as the intent could carry another tag.
            if ("android.nfc.tech.IsoDep" in tag.techList) {
                // Resets the bars to gray and pauses the countdown so it cannot fire mid-read.
                progressBars.forEach { it.setImageResource(R.drawable.uq_core_progress_gray) }
                timeoutTimer?.pause()
                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
                // Reading and upload run on IO; view changes return to Main through withContext or
                // runOnUiThread.
                lifecycleScope.launch(Dispatchers.IO) {
                    val idData = try {
                        SauIdCardReader(tag, documentNumber) { updateProgressBars(it) }.read()
                    } catch (e: Exception) {
                        // A read that fails otherwise (the card taken away) shows the error view,
                        // as a failed upload does, and the card can be held to the phone again.
                        withContext(Dispatchers.Main) {
                            binding?.progressView?.visibility = View.GONE
                            binding?.errorView?.visibility = View.VISIBLE
                            timeoutTimer?.resume()
                        }
                        return@launch
                    }
                    // A null from read() is treated as card data that does not match and shows the
                    // mismatch dialog.
                    if (idData == null) {
                        showDataMismatchAsync()
                    } else {
                        readIdData(idData)
                    }
                }
            }
        }
    }

    /**
     * Uploads the data groups read from the card and shows the outcome.
     */
    private suspend fun readIdData(idData: IdFileSet) {
        try {
            // DG13 may be absent; an empty part is sent instead.
            val dG13Bytes = idData.dG13File?.encoded ?: byteArrayOf()
            val token = getToken()

            val p1 = MultipartFile("dg11", "dg11", "*/*", idData.dG11File.encoded)
            val p2 = MultipartFile("dg13", "dg13", "*/*", dG13Bytes)
            val p3 = MultipartFile("dg18", "dg18", "*/*", idData.dG18File.encoded)

            // init=true is added to the path when isReading is set.
            val path = if (isReading) "api/v2/read/sau/id?init=true" else "api/v2/read/sau/id"

            // The response body is discarded as Unit; any exception here lands in the catch and
            // shows the error view.
            postReadId.readerRepository.networkRequestManager.executeMultipartRequest(
                endpoint = path,
                headers = mapOf("Authorization" to token),
                formParams = null,
                formParts = listOfNotNull(p1, p2, p3),
                clazz = Unit::class.java
            )

            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
                binding?.successView?.visibility = View.VISIBLE
                setResult(RESULT_OK)
                // Success ends with RESULT_OK, so the success view is only visible briefly.
                finish()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
                binding?.errorView?.visibility = View.VISIBLE
                // Resuming the countdown keeps the timeout's skip option open after a failed
                // upload.
                timeoutTimer?.resume()
            }
        }
    }

    /**
     * Called from the IO coroutine, so the dialog is built on the UI thread.
     */
    fun showDataMismatchAsync() = runOnUiThread { showDataMismatchDialog() }

    private fun onMismatchContinue(view: View) {
        dialog?.dismiss()
        dialog = null
        // The mismatch ends as a skip, with an empty result intent.
        setResult(RESULT_FIRST_USER, Intent())
        finish()
    }

    private fun showDataMismatchDialog() {
        val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        view.findViewById<TextView>(R.id.title).text = getString(R.string.uq_read_sau_id_error_data_mismatch_title)
        view.findViewById<TextView>(R.id.description).text = getString(R.string.uq_read_sau_id_error_data_mismatch)
        val btn = view.findViewById<Button>(R.id.btnContinue)
        btn.setOnClickListener(::onMismatchContinue)
        btn.text = getString(R.string.uq_ok)
        dialog = Dialog(this, R.style.uq_dialog_theme).apply {
            setContentView(view)
            // Not cancelable, so the continue button is the only way out and it always finishes
            // the activity.
            setCancelable(false)
            window?.let { WindowUtils.applyFlags(0, it) }
            show()
        }
    }
}
