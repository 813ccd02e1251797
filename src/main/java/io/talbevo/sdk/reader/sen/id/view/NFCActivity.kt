/*
 * Runs a screen that reads a document chip over NFC and uploads what it reads. The launching
 * intent supplies a Document plus a "data" map with the document number, date of birth and expiry
 * date, which are the inputs passed to TalbevoChipReader.read. onCreate binds the views, sends a
 * view trace and may start a countdown. onResume and onPause switch foreground dispatch on and
 * off, and onNewIntent starts a read on the IO dispatcher whenever an IsoDep tag arrives. The
 * outcome goes back to the caller as RESULT_OK, RESULT_CANCELED or RESULT_NFC_SKIPPED, and the
 * single dialog field tracks whichever alert is currently shown.
 */
package io.talbevo.sdk.reader.sen.id.view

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
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdData3
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcReadViews
import io.talbevo.sdk.NfcReader
import io.talbevo.sdk.NfcReaderRepository
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadingTimeoutListener
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.TalbevoChipReader
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.BaseActivity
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

class NFCActivity : BaseActivity2() {

    /**
     * Set in onCreate and cleared in onDestroy; every use goes through safe calls, so view updates
     * that arrive after destruction do nothing.
     */
    internal var binding: NfcReadViews? = null
    private lateinit var sharedPreferences: PreferenceStore
    internal lateinit var appConfig: ErrorReporter
    internal lateinit var document: Document
    /**
     * readChipData reaches the upload client through this repository's nfcReader.apiClient.
     */
    private lateinit var nfcReaderId: NfcReaderRepository
    /**
     * Holds at most one tracked alert; each builder below overwrites it, and button handlers reset
     * it to null.
     */
    private var dialog: Dialog? = null
    internal var retryCount: Int = 0

    /**
     * Non-null only while a forced-reading countdown exists. It is paused during a read, resumed
     * after a failed read, and dropped when the timeout dialog appears.
     */
    internal var timeoutTimer: CountdownTimer? = null
    /**
     * Holds the progress bars in the order bar1 to bar5; updateProgress turns one of them green
     * per call.
     */
    internal lateinit var progressBars: Array<ImageView>
    /**
     * These three fields are filled by populateViews from the "data" extra and become "" when a
     * key is absent.
     */
    internal var documentNumber: String = ""
    internal var dateOfBirth: String = ""
    internal var dateOfExpiry: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        appConfig = TalbevoSDK.appContainer.errorReporter

        val nfcReader = NfcReader(TalbevoSDK.appContainer.apiClient)
        nfcReaderId = NfcReaderRepository(nfcReader)

        // Registration has to happen during onCreate. The result is ignored because onResume
        // checks the NFC state again when the settings screen returns.
        nfcSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onNfcSettingsResult)

        // The non-null cast throws when the "key_document" extra is absent, so this screen cannot
        // run without a Document.
        document = intent?.extras?.getParcelable<Document>("key_document") as Document

        Trace(
            PreferenceStore.getString(getAppPreferences(), "key_session_id") ?: "",
            getTraceCategory(), TraceEvent.VIEW, TraceStatus.SUCCESS, TracePage.READ,
            documentType = document.documentType
        ).also(
            TraceSender.getInstance()::sendTrace
        )

        // Bind the layout views; a missing required view fails with its resource name
        val rootView = layoutInflater.inflate(R.layout.uq_read_sen_id_activity_reader, null, false)
        // Each lookup assigns missingId before searching. A null result leaves the labelled run
        // block with null while missingId still holds the failing id, and the throw below reports
        // that id.
        var missingId = R.id.bar1
        binding = run findViews@{
            val bar1 = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.bar2
            val bar2 = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.bar3
            val bar3 = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.bar4
            val bar4 = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.bar5
            val bar5 = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.doneImageView
            val doneImageView =
                ViewBindings.findChildViewById<GifImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.errorView
            val errorView = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@findViews null
            missingId = R.id.helpContainer
            // This lookup and several below only confirm that a view exists; their results are not
            // stored in NfcReadViews.
            ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@findViews null
            missingId = R.id.helpLayout
            val helpLayout = HelpLayoutBinding.bind(
                ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@findViews null
            )
            missingId = R.id.nfc_icon
            ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.progressView
            val progressView = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@findViews null
            missingId = R.id.progrssCard
            ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@findViews null
            missingId = R.id.rootHelp
            ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@findViews null
            missingId = R.id.successView
            val successView = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@findViews null
            missingId = R.id.toolbar
            val toolbar = ToolbarBinding.bind(
                ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@findViews null
            )
            missingId = R.id.tvReadingData
            ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@findViews null
            NfcReadViews(
                rootView as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView, errorView,
                helpLayout, progressView, successView, toolbar
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
        // The root becomes the content view before populateViews, so that method's findViewById
        // calls for btnRight and btnBack search this layout.
        setContentView(rootView)
        // binding is already non-null at this point, so the array ends up with five bars.
        progressBars = arrayOf(
            binding?.bar1,
            binding?.bar2,
            binding?.bar3,
            binding?.bar4,
            binding?.bar5
        )
            .filterNotNull()
            .toTypedArray()
        populateViews()

        // The countdown starts only when the timeout is positive and forceReading or
        // forceReadingIfSupported is set. For example, timeoutInSeconds 30 with forceReading true
        // starts a timer, while null or 0 starts none.
        val timeout = document.readingConfiguration?.timeoutInSeconds
        val forceReadingSupported = document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true
        if (timeout != null && timeout > 0 && forceReadingSupported) timeoutTimer =
            CountdownTimer(timeout, ReadingTimeoutListener(this)).apply { start() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer here stops it from firing into an activity that has been destroyed.
        timeoutTimer?.timer?.cancel()
        // Dismissing here keeps the alert window from outliving the activity.
        if (dialog?.isShowing == true) dialog?.dismiss()
        binding = null
    }

    private fun populateViews() {

        // The !! throws if the "data" extra is missing or is not a HashMap. Missing or null
        // entries become "", but a value of another type fails the String cast.
        val data = (intent.extras?.getSerializable("data") as? HashMap<*, *>)!!
        documentNumber = data["documentNumber"] as String? ?: ""
        dateOfBirth = data["dateOfBirth"] as String? ?: ""
        dateOfExpiry = data["dateOfExpiry"] as String? ?: ""

        binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_sen_id_help_page_title)
            isAllCaps = false
        }
        binding?.helpLayout?.description?.apply {
            // The string's "/n" markers are turned into <br> before the HTML is parsed, which
            // makes them render as line breaks.
            text = HtmlCompat.fromHtml(
                getString(R.string.uq_read_sen_id_help_page_description).replace("/n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding?.helpLayout?.animation.let {
            it?.setImageResource(R.raw.uq_animation_read_id_nfc)
        }

        // The right toolbar button is optional. When it exists, it becomes a skip action that
        // finishes with RESULT_NFC_SKIPPED.
        val rbtnBack = findViewById<TextView>(R.id.btnRight)
        if (rbtnBack != null) {
            rbtnBack.text = getString(R.string.uq_read_sen_id_skip_nfc)
            rbtnBack.setOnClickListener {
                setResult(RESULT_NFC_SKIPPED)
                finish()
            }
        }

        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }


        // Forced reading hides skip, which leaves reading a chip or the back button's quit
        // confirmation as the only ways out.
        if (((document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) && rbtnBack != null)) rbtnBack.visibility =
            View.GONE
    }

    /**
     * Setting the timer to null makes later pause and resume calls no-ops. "Try again" only closes
     * the alert, so foreground dispatch still waits for a tap. "Skip" fires the toolbar back
     * button's click listener.
     */
    fun showTimeoutDialog() {
        timeoutTimer = null
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        dialog = AlertDialog.Builder(this).setMessage(R.string.uq_read_sen_id_force_reading_timeout)
            .setCancelable(false).setPositiveButton(
                R.string.uq_read_sen_id_force_reading_timeout_try_again
            ) { dialog, _ ->
                this.dialog = null
                dialog.dismiss()
            }.setNegativeButton(R.string.uq_read_sen_id_force_reading_timeout_skip) { _, _ ->
                dialog = null
                binding?.toolbar?.backButton?.callOnClick()
            }.show()
    }

    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Left empty on purpose, because onResume runs after settings closes and handles the new NFC
     * state.
     */
    private fun onNfcSettingsResult(result: ActivityResult) {
        // nothing to do
    }

    override fun onResume() {
        super.onResume()
        // Devices without NFC hardware leave at once as skipped, so the null test further down
        // only matters for a disabled adapter.
        if (NfcAdapter.getDefaultAdapter(applicationContext) == null) {
            setResult(RESULT_NFC_SKIPPED)
            finish()
            return
        }

        val nfcAdapter = NfcAdapter.getDefaultAdapter(applicationContext)

        if (nfcAdapter == null || !nfcAdapter.isEnabled) {
            // When forced reading is set, the negative button quits with RESULT_CANCELED;
            // otherwise it skips with RESULT_NFC_SKIPPED. The positive button opens the system NFC
            // settings.
            val forceReading = document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true
            // Any earlier alert is dismissed first, so repeated resumes while NFC is off do not
            // stack alerts.
            dialog?.dismiss()
            dialog =
                AlertDialog.Builder(this).setMessage(R.string.uq_read_sen_id_error_nfc_disabled)
                    .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                    .setNegativeButton(
                        if (forceReading) R.string.uq_quit else R.string.uq_read_sen_id_skip
                    ) { dialog, _ ->
                        dialog.dismiss()
                        if (forceReading) {
                            setResult(RESULT_CANCELED)
                        } else {
                            setResult(RESULT_NFC_SKIPPED)
                        }
                        finish()
                    }.setCancelable(false).create().also { it.show() }
            // Returning here means foreground dispatch is never enabled while NFC is off.
            return
        }

        NfcAdapter.getDefaultAdapter(this)?.let {
            // SINGLE_TOP sends discovered tags back to this running instance through onNewIntent
            // instead of creating a new activity.
            val intent = Intent(applicationContext, NFCActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // From Android 12 on, the PendingIntent must be mutable so the system can attach the
            // tag extras to it.
            val pendingIntent =
                PendingIntent.getActivity(
                    this, 0, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )

            // The tech filter limits dispatch to tags that support IsoDep.
            it.enableForegroundDispatch(this, pendingIntent, null, arrayOf(arrayOf(IsoDep::class.java.name)))
        }
    }

    override fun onPause() {
        super.onPause()
        // Android requires foreground dispatch to be disabled before the activity leaves the
        // foreground, which mirrors the enable call in onResume.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {
            // The !! operators assume every tech-discovered intent carries EXTRA_TAG.
            val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
            if (tag.techList.any { it == IsoDep::class.java.name }) {
                // All bars are reset to gray so progress from an earlier attempt does not carry
                // over into this read.
                progressBars.onEach { it.setImageResource(R.drawable.uq_core_progress_gray) }

                // The countdown is paused so it cannot expire while a read is in progress.
                timeoutTimer?.pause()
                binding?.successView?.visibility = View.GONE
                binding?.errorView?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
                // The read and the upload run off the main thread in lifecycleScope, which cancels
                // them if the activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    readChipData { TalbevoChipReader.read(tag, documentNumber, dateOfBirth, dateOfExpiry) }
                }
            }
        }
    }

    /**
     * Back first closes the help fragment if it is present. Otherwise it shows a quit
     * confirmation, and it falls through to the default back handling only while a dialog is
     * already showing.
     */
    override fun onBackPressed() {
        supportFragmentManager.findFragmentByTag("help_fragment")?.let {
            supportFragmentManager.beginTransaction().apply {
                remove(it)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            }.commit()
        } ?: run {
            if (dialog?.isShowing != true) {
                dialog = AlertDialog.Builder(this).setMessage(R.string.uq_error_quit_message)
                    .setCancelable(false).setPositiveButton(R.string.uq_yes) { _, _ ->
                        dialog = null
                        setResult(RESULT_CANCELED)
                        finish()
                    }.setNegativeButton(R.string.uq_no) { dialog, _ ->
                        this.dialog = null
                        dialog.dismiss()
                    }.show()

                return
            }

            super.onBackPressed()
        }
    }

    /**
     * readChip runs on whichever dispatcher calls this method, which is IO from onNewIntent. On
     * success, the six data-group files are posted with the token as the Authorization header, and
     * the response body is ignored because its type is Unit.
     */
    internal suspend fun readChipData(readChip: () -> IdData3) {
        try {
            val idData = readChip()
            val reader = nfcReaderId
            val token = (this as BaseActivity).getToken()
            // When isReading is set, the request carries init=true.
            val url = if (isReading) "api/v2/read/sen/id?init=true" else "api/v2/read/sen/id"
            reader.nfcReader.apiClient.postMultipart(
                url,
                mapOf("Authorization" to token),
                null,
                listOfNotNull(
                    MultipartFile("dg1", "dg1", "*/*", idData.dG1File),
                    MultipartFile("dg2", "dg2", "*/*", idData.dG2File),
                    MultipartFile("dg11", "dg11", "*/*", idData.dG11File),
                    MultipartFile("dg12", "dg12", "*/*", idData.dG12File),
                    MultipartFile("dg15", "dg15", "*/*", idData.dG15File),
                    MultipartFile("sod", "sod", "*/*", idData.sodFile)
                ),
                Unit::class.java
            )
            // Views can be changed only on the main thread, so the screen switches there before
            // showing success and finishing with RESULT_OK.
            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
                binding?.successView?.visibility = View.VISIBLE
                setResult(RESULT_OK)
                finish()
            }
        } catch (e: Exception) {
            // Any failure while reading the chip or uploading shows the error view. The activity
            // stays open and foreground dispatch stays enabled, so another tap starts a new read;
            // the countdown paused for the read runs on.
            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
                binding?.errorView?.visibility = View.VISIBLE
                timeoutTimer?.resume()
            }
        }
    }

    /**
     * The method posts its work to the UI thread, so it can be called from any thread. It divides
     * progress by 1.3, rounds, caps the result at the number of bars, and greens one bar. For
     * example, 4 gives 3.08, which rounds to 3 and greens bar3. A value of 10 gives 7.69, rounds
     * to 8 and is capped to bar5. A value of 0 gives index -1 and changes nothing.
     */
    fun updateProgress(progress: Int) {
        runOnUiThread {
            if (progressBars.isEmpty()) return@runOnUiThread

            val updatedProgress = round(progress / 1.3).toInt().let { progress ->
                if (progress > progressBars.size) progressBars.size
                else progress
            }

            val currentIndex = updatedProgress - 1
            if (currentIndex in 0 until progressBars.size) {
                progressBars[currentIndex].setImageResource(R.drawable.uq_core_progress_green)
            }
        }
    }

    /**
     * This replaces any tracked dialog with a non-cancelable one. Its single button closes the
     * dialog and finishes with RESULT_NFC_SKIPPED and an empty Intent.
     */
    fun showDataMismatch() {
        runOnUiThread {

            val view = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            view.findViewById<TextView>(R.id.title).text =
                getString(R.string.uq_read_sen_id_error_data_mismatch_title)
            view.findViewById<TextView>(R.id.description).text =
                getString(R.string.uq_read_sen_id_error_data_mismatch)



            view.findViewById<Button>(R.id.btnContinue)
                .let {
                    it.setOnClickListener {
                        dialog?.dismiss()
                        dialog = null
                        setResult(RESULT_NFC_SKIPPED, Intent())
                        finish()

                    }

                    it.text =
                        getString(R.string.uq_ok)
                }

            dialog = Dialog(this, R.style.uq_dialog_theme).apply {
                setContentView(view)
                setCancelable(false)
                window?.let { WindowUtils.setNavigationBarColor(0, it) }
                show()

            }
        }
    }

    /**
     * This supplies the store read for the session id in the onCreate trace. It throws if called
     * before onCreate assigns the lateinit field.
     */
    fun getAppPreferences() = sharedPreferences

    companion object {

        /**
         * RESULT_FIRST_USER is distinct from RESULT_OK and RESULT_CANCELED, which lets the caller
         * tell a skipped NFC step apart from a success or a cancel.
         */
        const val RESULT_NFC_SKIPPED = Activity.RESULT_FIRST_USER
    }
}
