package io.talbevo.sdk.reader.omn.id.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.AppConfig
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.FilePart
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.NfcReaderOmanId
import io.talbevo.sdk.OmanIdData
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.ProgressLambda
import io.talbevo.sdk.R
import io.talbevo.sdk.ReaderRepository
import io.talbevo.sdk.TimeoutTimer
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.UqReadOmnIdActivityReaderBinding
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.exceptions.BACAuthenticationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifImageView

/**
 * Activity for reading of Oman ID chip via NFC
 */
internal class NFCActivity : BaseActivity2() {
    internal lateinit var document: Document
    internal lateinit var sharedPreferences: PreferenceStore
    private lateinit var nfcReaderOmanId: NfcReaderOmanId
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    internal var readAttempts = 0

    internal var binding: UqReadOmnIdActivityReaderBinding? = null
    private var dialog: Dialog? = null
    internal lateinit var progressBars: Array<ImageView>
    private var timeoutTimer: TimeoutTimer? = null

    private var documentNumber: String = ""
    private var dateOfBirth: String = ""
    private var dateOfExpiry: String = ""

    private lateinit var appConfig: AppConfig



    /**
     * Uploads the data groups read from the Oman ID chip as a multi-part request. The "init"
     * parameter is added to the request path when [isReading] is set.
     *
     * On success or failure the screen is updated on the main thread.
     */
    private suspend fun readDocumentData(omanIdData: OmanIdData) {
        try {
            val reader = nfcReaderOmanId
            val eDG1 = FilePart("dg1", "dg1", "*/*", omanIdData.dG1File.encoded)
            val eDG2 = FilePart("dg2", "dg2", "*/*", omanIdData.dG2File.encoded)
            val eDG4 = FilePart("dg4", "dg4", "*/*", omanIdData.dG4File.encoded)
            val eDG6 = FilePart("dg6", "dg6", "*/*", omanIdData.dG6File.encoded)
            // DG10, DG11 and DG13 may be absent on the chip. They are still sent, as empty parts,
            // so the request always has seven parts.
            val eDG10 = FilePart("dg10", "dg10", "*/*", omanIdData.dG10File?.encoded ?: byteArrayOf())
            val eDG11 = FilePart("dg11", "dg11", "*/*", omanIdData.dG11File?.encoded ?: byteArrayOf())
            val eDG13 = FilePart("dg13", "dg13", "*/*", omanIdData.dG13File?.encoded ?: byteArrayOf())

            reader.repository.networkManager.postMultipart(
                if (isReading) "api/v2/read/omn/id?init=true" else "api/v2/read/omn/id",
                mapOf("Authorization" to token),
                null,
                listOfNotNull(eDG1, eDG2, eDG4, eDG6, eDG10, eDG11, eDG13),
                Unit::class.java
            )

            // RESULT_OK is only set after the upload succeeds. The view changes use binding?. so
            // they do nothing if the activity was already destroyed.
            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
                binding?.successView?.visibility = View.VISIBLE
                setResult(Activity.RESULT_OK)
                finish()
            }

        } catch (e: Exception) {
            // On failure the activity stays open with the error view shown, and foreground
            // dispatch is still active, so the card can be tapped again.
            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
                binding?.errorView?.visibility = View.VISIBLE
                timeoutTimer?.resume()
            }
        }
    }

    /**
     * Callback when the user chooses to skip reading after the reading timed out. Performs a
     * click on the toolbar skip button.
     */
    private fun onTimeoutSkip(di: DialogInterface, p: Int) {
        dialog = null
        // Reuses the skip button's listener so a timeout skip ends with the same result (1) as a
        // manual skip.
        binding?.toolbar?.btnRight?.callOnClick()
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        // Result codes: RESULT_OK after a successful upload, RESULT_CANCELED on quit or
        // mandatory-read refusal, and 1 for skip, no NFC or data mismatch.
        this.dialog = null

        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Triggers function which displays system NFC setting menu screen.
     */
    private fun openNfcSettings(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()

        // open NFC settings
        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
    }

    /**
     * Displays dialog stating that application attempted reading payload from Oman ID chip, but
     * the operation times out.
     */
    internal fun showReadingTimeoutDialog() {
        // Dropping the reference means onNewIntent and onDestroy no longer reach this timer.
        // Retrying after a timeout does not restart it.
        timeoutTimer = null
        // The skip button is shown even when forced reading hid it, so the timeout dialog's skip
        // action has a button to click.
        binding?.toolbar?.btnRight?.visibility = View.VISIBLE

        dialog = AlertDialog.Builder(this)
            .setMessage(
                R.string.uq_read_omn_id_force_reading_timeout
            )
            .setCancelable(false)
            .setPositiveButton(
                R.string.uq_read_omn_id_force_reading_timeout_try_again
            ) { dialog: DialogInterface, which: Int ->
                onTimeoutRetry(dialog, which)
            }
            .setNegativeButton(
                R.string.uq_read_omn_id_force_reading_timeout_skip
            ) { dialog: DialogInterface, which: Int ->
                onTimeoutSkip(dialog, which)
            }.show()
    }

    /**
     * Displays dialog warning user that newly read data from ID chip does not match the data
     * from machine readable code. When user clicks confirm, dialog is dismissed and activity
     * finishes with result 1.
     */
    private fun showDataMismatchError() {
        // Marshals onto the UI thread, so this can be called from the reading coroutine on the IO
        // dispatcher.
        runOnUiThread {
            showDataMismatchDialog()
        }
    }

    override fun onBackPressed() {
        // While a dialog is showing, back falls through to default handling instead of stacking a
        // second quit dialog.
        if (dialog?.isShowing == true) {
            super.onBackPressed()
            return
        }
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_error_quit_message)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_yes) { dialog, which -> onExitConfirmed(dialog, which) }
            .setNegativeButton(R.string.uq_no) { dialog, which -> onExitCancelled(dialog, which) }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = TalbevoSDK.appContainer.sharedPreferences
        appConfig = TalbevoSDK.appContainer.appConfig
        val readerRepository = ReaderRepository(TalbevoSDK.appContainer.networkManager)
        nfcReaderOmanId =
            NfcReaderOmanId(readerRepository)
        nfcSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        // The document extra is required; without it the cast throws and the activity never
        // starts.
        document = intent?.extras?.getParcelable<Document>("key_document") as Document

        // TRACING
        Trace(
            sessionId = PreferenceStore.getString(sharedPreferences, "key_session_id") ?: "",
            category = traceCategory,
            event = TraceEvent.VIEW,
            status = TraceStatus.SUCCESS,
            page = TracePage.READ,
            documentType = document.documentType
        ).apply {
            TraceSender.getInstance().sendTrace(this)
        }

        val view = layoutInflater.inflate(R.layout.uq_read_omn_id_activity_reader, null, false)

        // fails the same way as a generated view binding when the layout lacks a required view
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val bar1 = ViewBindings.findChildViewById<ImageView>(view, R.id.bar1) ?: missingView(R.id.bar1)
        val bar2 = ViewBindings.findChildViewById<ImageView>(view, R.id.bar2) ?: missingView(R.id.bar2)
        val bar3 = ViewBindings.findChildViewById<ImageView>(view, R.id.bar3) ?: missingView(R.id.bar3)
        val bar4 = ViewBindings.findChildViewById<ImageView>(view, R.id.bar4) ?: missingView(R.id.bar4)
        val bar5 = ViewBindings.findChildViewById<ImageView>(view, R.id.bar5) ?: missingView(R.id.bar5)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.barLayout) ?: missingView(R.id.barLayout)
        val doneImageView = ViewBindings.findChildViewById<GifImageView>(view, R.id.doneImageView)
            ?: missingView(R.id.doneImageView)
        val errorView = ViewBindings.findChildViewById<FrameLayout>(view, R.id.errorView)
            ?: missingView(R.id.errorView)
        val helpView = ViewBindings.findChildViewById<View>(view, R.id.helpLayout) ?: missingView(R.id.helpLayout)
        val helpLayout = HelpLayoutBinding.bind(helpView)
        ViewBindings.findChildViewById<ImageView>(view, R.id.nfc_icon) ?: missingView(R.id.nfc_icon)
        val progressView = ViewBindings.findChildViewById<FrameLayout>(view, R.id.progressView)
            ?: missingView(R.id.progressView)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.rootHelp) ?: missingView(R.id.rootHelp)
        val successView = ViewBindings.findChildViewById<FrameLayout>(view, R.id.successView)
            ?: missingView(R.id.successView)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar) ?: missingView(R.id.toolbar)
        val toolbar = ToolbarBinding.bind(toolbarView)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvReadingData) ?: missingView(R.id.tvReadingData)

        binding = UqReadOmnIdActivityReaderBinding(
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
        // Order matters here: highlightProgressBar treats position N in this array as the N-th
        // bar.
        progressBars = listOfNotNull(
            binding?.bar1,
            binding?.bar2,
            binding?.bar3,
            binding?.bar4,
            binding?.bar5
        ).toTypedArray()

        // Must run after the binding is assigned, because it writes to binding?.helpLayout, and
        // before any tag arrives, because it fills the document number and dates used by readChip.
        setupHelpPage()

        val timeout = document.readingConfiguration?.timeoutInSeconds

        val forceReadingEnabled =
            document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true

        // The timeout only applies when reading is forced and the configured seconds are positive;
        // otherwise the user can skip at any time.
        if (timeout != null && timeout > 0 && forceReadingEnabled) {
            // enable timeout functionality (timeout seconds + callback to display timeout dialog)
            timeoutTimer = TimeoutTimer(
                durationSeconds = timeout,
                callback = {
                    showReadingTimeoutDialog()
                }
            )
            timeoutTimer?.start()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callback cannot open a dialog on a destroyed activity.
        timeoutTimer?.timer?.cancel()

        // Dismissing here avoids leaking the dialog window when the activity is destroyed while it
        // is shown.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Later callbacks from the reading coroutine see a null binding and their view updates do
        // nothing.
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs each time a tag is presented. An earlier failed upload leaves the error view up,
        // and a new tap starts a fresh read.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
            // Both the extras and the tag are expected on a tech-discovered intent; a missing one
            // throws here.
            val extras = intent.extras!!
            val tag: Tag? = extras.getParcelable(NfcAdapter.EXTRA_TAG)

            // If the card supports the IsoDep technology, we can communicate with it
            val techList = tag!!.techList
            if (techList.contains("android.nfc.tech.IsoDep")) {
                // turn all progress bars grey
                for (progressBar in progressBars) {
                    // Reset all bars so a retry starts from an empty progress display.
                    progressBar.setImageResource(R.drawable.uq_core_progress_gray)
                }
                // Paused rather than cancelled, so the timeout does not fire while the chip is
                // being read.
                timeoutTimer?.pause()

                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
                // Chip reading and the upload block, so they run on the IO dispatcher. UI updates
                // are posted back through runOnUiThread or withContext(Main).
                lifecycleScope.launch(Dispatchers.IO) {
                    // read the chip with the document data and upload what was read
                    val omanIdData = try {
                        nfcReaderOmanId.readChip(
                            tag,
                            documentNumber,
                            dateOfBirth,
                            dateOfExpiry,
                            ProgressLambda(this, this@NFCActivity)
                        )
                    } catch (e: Exception) {
                        // Keys the chip refuses show the data-mismatch dialog; any other failure
                        // shows the error view, and the card can be tapped again.
                        withContext(Dispatchers.Main) {
                            binding?.progressView?.visibility = View.GONE
                            if (e is BACAuthenticationException) showDataMismatchError()
                            else {
                                binding?.errorView?.visibility = View.VISIBLE
                                timeoutTimer?.resume()
                            }
                        }
                        return@launch
                    }
                    readDocumentData(omanIdData)
                }
            }
        }
    }

    /**
     * Method to disable foreground dispatch if user navigates away.
     */
    override fun onPause() {
        super.onPause()
        // Foreground dispatch must be disabled before the activity leaves the foreground; onResume
        // turns it back on.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // disable foreground dispatch if user leaves activity
        nfcAdapter?.disableForegroundDispatch(this)
    }

    /**
     * Method to enable foreground dispatch, only if NFC is enabled on device.
     */
    override fun onResume() {
        super.onResume()
        // The adapter is looked up again on every resume, so coming back from the NFC settings
        // screen re-checks whether NFC was switched on.
        if (NfcAdapter.getDefaultAdapter(applicationContext) == null) {
            // NFC is not available on this device
            setResult(1)
            finish()
            return
        } else if (NfcAdapter.getDefaultAdapter(applicationContext) != null &&
            NfcAdapter.getDefaultAdapter(applicationContext).isEnabled
        ) {
            val adapter = NfcAdapter.getDefaultAdapter(this)
            if (adapter != null) {
                // deliver the discovered tag to this activity instance
                val nfcIntent =
                    Intent(applicationContext, NFCActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                // generate PendingIntent for NfcAdapter to define behavior when a TAG is in range
                val pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    nfcIntent,
                    if (Build.VERSION.SDK_INT >= 31) {
                        // From API 31 a PendingIntent must state its mutability. It is mutable so
                        // the NFC service can add the tag extras that onNewIntent reads.
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                // start listening for tags
                adapter.enableForegroundDispatch(
                    this, pendingIntent, null,
                    arrayOf(arrayOf(IsoDep::class.java.name))
                )
            }

        } else {
            // Forced reading turns the negative button into "quit" (RESULT_CANCELED) instead of
            // "skip" (result 1).
            val forceReadingEnabled =
                document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true

            dialog?.dismiss()
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_omn_id_error_nfc_disabled)
                .setPositiveButton(
                    getString(android.R.string.ok)
                ) { dialogInterface, i ->
                    openNfcSettings(
                        dialogInterface,
                        i
                    )
                }
                .setNegativeButton(
                    if (forceReadingEnabled) {
                        R.string.uq_quit
                    } else {
                        R.string.uq_read_omn_id_skip
                    }
                ) { dialogInterface, i ->
                    onNfcDisabledDialogAction(
                        isReadingSkippable = !forceReadingEnabled,
                        dialogInterface = dialogInterface,
                        i = i
                    )
                }
                .setCancelable(false)
                .create()

            dialog?.show()
        }
    }

    /**
     * Takes the document data passed in the intent and fills in the help layout and the
     * toolbar buttons.
     */
    private fun setupHelpPage() {
        // The "data" extra is required; a missing map throws here. Missing entries become empty
        // strings and are passed to readChip as they are.
        val x = (intent.extras?.getSerializable("data") as? HashMap<String, String>)!!
        documentNumber = x["documentNumber"] ?: ""
        dateOfBirth = x["dateOfBirth"] ?: ""
        dateOfExpiry = x["dateOfExpiry"] ?: ""

        binding?.helpLayout?.apply {
            title?.text = getString(R.string.uq_read_omn_id_help_page_title)
            title?.setAllCaps(false)
        }

        binding?.helpLayout?.apply {
            description?.apply {
                text = HtmlCompat.fromHtml(
                    getString(R.string.uq_read_omn_id_help_page_description).replace(
                        "/n",
                        "<br>"
                    ),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        binding?.helpLayout?.apply {
            animation?.setImageResource(R.raw.uq_animation_read_id_nfc)
        }
        val skipNfcView = findViewById<TextView>(R.id.btnRight)

        skipNfcView?.apply {
            text = getString(R.string.uq_read_omn_id_skip_nfc)
            setOnClickListener { v -> onSkipNfcClicked(v) }
        }

        val backButtonView = findViewById<ImageButton>(R.id.btnBack)
        backButtonView?.apply {
            setOnClickListener { onBackButtonClick(it) }
        }

        // With forced reading the skip button is hidden; it only becomes visible again after a
        // timeout.
        if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) {
            skipNfcView?.visibility = View.GONE // remove skip NFC
        }
    }

    /**
     * Performed when back button [backButtonView] is clicked.
     */
    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }
    /**
     * Handles onClick action of the data mismatch dialog. When user clicks confirm,
     * dialog is dismissed and activity finishes with result 1.
     */
    private fun onMismatchConfirm(view: View){
        // The custom dialog is not cancelable and its button sits inside the content view, so it
        // has to be dismissed explicitly.
        dialog?.dismiss()
        dialog = null
        setResult(1, Intent())
        finish()
    }

    /**
     * Closes the quit dialog if user chooses to stay.
     */
    private fun onExitCancelled(dialog: DialogInterface, which: Int) {
        // Clearing the reference lets the next back press open a new quit dialog.
        this.dialog = null
        dialog.dismiss()
        // we'll continue reading
    }

    /**
     * Closes reading dialog if user attempts to retry reading.
     */
    private fun onTimeoutRetry(dialog: DialogInterface, which: Int) {
        this.dialog = null
        dialog.dismiss()
        // we'll try to read again
    }

    /**
     * Closes dialog when user clicks "skip" or "quit"
     */
    private fun onNfcDisabledDialogAction(
        isReadingSkippable: Boolean,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        dialogInterface.dismiss()
        if (isReadingSkippable) {
            // let the user skip the nfc reading
            setResult(1)
        } else {
            // cancel the reading in case this is mandatory step
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Highlights the progress bar matching the given reading progress.
     */
    internal fun updateProgress(progress: Int) {
        runOnUiThread {
            highlightProgressBar(progress)
        }

    }

    /**
     * Highlight a progress bar.
     *
     * @param progress Reading progress; divided by 1.6 and rounded to get the progress bar,
     * limited to the last one.
     */
    private fun highlightProgressBar(progress: Int) {
        if (progressBars.isNullOrEmpty()) return
        // Maps reading progress to a bar by dividing by 1.6 and rounding with Math.rint, which
        // rounds halves to even. For example, 3 gives 1.875, so the second bar; 4 gives 2.5, so
        // the second bar; 8 gives 5, so the fifth bar.
        val barIndex = Math.rint((progress.toDouble() / 1.6)).toInt()
        // Caps the index at the number of bars. For example, 10 gives 6.25, which rounds to 6 and
        // is capped to 5, the last bar.
        val adjustedBarIndex = if (barIndex > progressBars.size) progressBars.size else barIndex
        // The bars array is ordered bar1 to bar5, so a one-based bar number maps to the element
        // before it.
        progressBars[adjustedBarIndex - 1].setImageResource(R.drawable.uq_core_progress_green)

    }

    private fun onSkipNfcClicked(v: View) {
        setResult(1)
        finish()
    }



    /**
     * Generates alert dialog with specific data mismatch description, with button that performs exit from NfcActivity.
     */
    private fun showDataMismatchDialog() {
        val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)

        view.findViewById<TextView>(R.id.title).text =
            getString(R.string.uq_read_omn_id_error_data_mismatch_title)
        view.findViewById<TextView>(R.id.description).text =
            getString(R.string.uq_read_omn_id_error_data_mismatch)

        val btnContinue = view.findViewById<Button>(R.id.btnContinue)
        btnContinue.setOnClickListener {
            onMismatchConfirm(it)
        }
        btnContinue.text = getString(R.string.uq_ok)
        // Kept in the dialog field so back handling and onDestroy can see and dismiss it.
        dialog = Dialog(this, R.style.uq_dialog_theme)
        dialog?.apply {
            setContentView(view)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.show()

    }
}
