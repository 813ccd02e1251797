/*
 * Drives one NFC chip read for the document passed in the launching intent. The screen waits for
 * an IsoDep tag delivered through foreground dispatch, which is enabled in onResume and disabled
 * in onPause, and hands the tag to NfcTagReadTask on the IO dispatcher. A five-bar indicator
 * reports progress, and readNfcData uploads the resulting data-group files as one multipart
 * request before playing the done animation or passing the error on. The single dialog field
 * tracks whichever dialog is current, and the optional countdown is paused once a tag arrives.
 * Skipping ends with RESULT_FIRST_USER and quitting ends with RESULT_CANCELED.
 */
package io.talbevo.sdk.reader.tur.id.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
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
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.File
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdDataBundle
import io.talbevo.sdk.TurNfcDoneAnimation
import io.talbevo.sdk.NfcReadErrorCoroutine
import io.talbevo.sdk.NfcTagReadTask
import io.talbevo.sdk.NfcTimeoutCallback
import io.talbevo.sdk.TurNetworkRequestHolder
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReaderRepositoryViewModel
import io.talbevo.sdk.ReaderViewHolder
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document

import java.util.HashMap

import kotlin.collections.filterNotNull
import kotlin.math.round

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.droidsonroids.gif.GifImageView

internal class NFCActivity : BaseActivity2() {

    /**
     * Set only when a forced-reading configuration has a positive timeout. It is paused when a tag
     * arrives, cleared when the timeout dialog appears, and its inner timer is cancelled in
     * onDestroy.
     */
    internal var timeoutTimer: CountdownTimer? = null
    var retryCount = 0

    /**
     * Holds the dialog currently shown, if any. Each new dialog replaces the reference, so
     * onResume and onDestroy dismiss it before it can be lost or leaked.
     */
    private var dialog: Dialog? = null

    /**
     * Set to null in onDestroy, so every later access goes through safe calls.
     */
    internal var binding: ReaderViewHolder? = null

    private lateinit var sharedPreferences: PreferenceStore
    internal lateinit var dataRepository: ErrorReporter
    /**
     * Built in onCreate over the app container's HTTP client; readNfcData posts the chip files
     * through its networkRequestManager.
     */
    lateinit var nfcReaderId: ReaderRepositoryViewModel
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    lateinit var document: Document

    /**
     * These three values are filled from the "data" extra in setupViews and default to an empty
     * string when a key is absent.
     */
    var documentNumber = ""
    var dateOfBirth = ""
    var dateOfExpiry = ""

    fun getSharedPrefs():PreferenceStore {
        return sharedPreferences
    }
    /**
     * Bars are kept in bar1..bar5 order because updateProgressBars lights a bar by its position in
     * this array.
     */
    internal lateinit var progressBars: Array<ImageView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first also block stores the shared fields, and the second reuses the same container
        // to build the view model, so both come from one container instance.
        TalbevoSDK.appContainer.also {
            sharedPreferences = it.sharedPreferences
            dataRepository = it.dataRepository
        }.also { appContainer ->
            nfcReaderId = ReaderRepositoryViewModel(TurNetworkRequestHolder(appContainer.httpClient))
        }

        // The launcher only opens NFC settings and its result is ignored, because onResume checks
        // the adapter state again when the user returns.
        nfcSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            // nothing to do
        }

        // The non-null cast throws if the "key_document" extra is missing, so the launcher must
        // always supply a Document.
        document = intent?.extras?.getParcelable<Document>("key_document") as Document

        // Records a successful view of the read page; the session id falls back to an empty string
        // when none is stored.
        Trace(
            sessionId = getSharedPrefs().getString("key_session_id").orEmpty(),
            category = getTraceCategory(),
            event = TraceEvent.VIEW,
            status = TraceStatus.SUCCESS,
            page = TracePage.READ,
            documentType = document.documentType
        ).also { TraceSender.getInstance().sendTrace(it) }

        val viewHolderWithHelp = inflateBinding()
        binding = viewHolderWithHelp

        setContentView(viewHolderWithHelp.root)

        progressBars = with(viewHolderWithHelp) { arrayOf(bar1, bar2, bar3, bar4, bar5) }.filterNotNull().toTypedArray()

        setupViews()

        // Example: timeoutInSeconds 30 with forceReading true starts a 30-second countdown. A
        // value of 0, a null value, or neither force flag set leaves timeoutTimer null.
        val timeoutInSeconds = document.readingConfiguration?.timeoutInSeconds
        val forceReading = document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true
        if(timeoutInSeconds != null && timeoutInSeconds > 0 && forceReading) {
            timeoutTimer = CountdownTimer(timeoutInSeconds, NfcTimeoutCallback(this))
            timeoutTimer?.start()
        }
    }

    /**
     * Hand-written view binding that looks up each required child in turn. The current id is
     * tracked so that a missing view breaks out and the exception names it. Some views are only
     * checked for presence and are not kept.
     */
    private fun inflateBinding(): ReaderViewHolder {
        val rootView = layoutInflater.inflate(R.layout.uq_read_tur_id_activity_reader, null, false)
        var id = R.id.bar1
        // The do-while(false) serves as a breakable block, so any failed lookup jumps straight to
        // the throw below.
        do {
            val bar1 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.bar2
            val bar2 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.bar3
            val bar3 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.bar4
            val bar4 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.bar5
            val bar5 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.doneImageView
            val doneImageView = ViewBindings.findChildViewById<GifImageView>(rootView, id) ?: break
            id = R.id.errorView
            val errorView = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: break
            id = R.id.helpContainer
            ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: break
            id = R.id.helpLayout
            val helpLayout = ViewBindings.findChildViewById<View>(rootView, id) ?: break
            val helpLayoutBinding = HelpLayoutBinding.bind(helpLayout)
            id = R.id.nfc_icon
            ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.progressView
            val progressView = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: break
            id = R.id.progrssCard
            ViewBindings.findChildViewById<CardView>(rootView, id) ?: break
            id = R.id.rootHelp
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.successView
            val successView = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: break
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<View>(rootView, id) ?: break
            val toolbarBinding = ToolbarBinding.bind(toolbar)
            id = R.id.tvReadingData
            ViewBindings.findChildViewById<TextView>(rootView, id) ?: break
            return ReaderViewHolder(
                rootView as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView, errorView,
                helpLayoutBinding, progressView, successView, toolbarBinding
            )
        } while (false)
        // Reached only through a break, at which point id is the resource id whose lookup returned
        // null.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }

    private fun setupViews() {
        @Suppress("UNCHECKED_CAST")
        val map : HashMap<String, String> = (intent.extras?.getSerializable("data") as? HashMap<String, String>)!!
        documentNumber = map["documentNumber"] ?: ""
        dateOfBirth = map["dateOfBirth"] ?: ""
        dateOfExpiry = map["dateOfExpiry"] ?: ""

        val helpBinding = binding?.helpLayout


        helpBinding?.titleView?.apply {
            text = getString(R.string.uq_read_tur_id_help_page_title)
            isAllCaps = false
        }

        helpBinding?.descriptionView?.apply {
            text = HtmlCompat.fromHtml(
                getString(R.string.uq_read_tur_id_help_page_description).replace("/n", "<br>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }
        helpBinding?.animationView?.apply {
            setImageResource(R.raw.uq_animation_read_id_nfc)
        }

        // The skip button is hidden under forced reading, and showTimeoutDialog makes the
        // toolbar's right button visible again.
        findViewById<TextView>(R.id.btnRight)?.apply {
            text = getString(R.string.uq_read_tur_id_skip_nfc)
            setOnClickListener { onSkipNfcClick(it) }
            if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) visibility = View.GONE
        }

        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackButtonClick(it) }

    }
    /**
     * Skipping returns RESULT_FIRST_USER, which is the same code used when no adapter exists and
     * when a data mismatch is acknowledged.
     */
    private fun onSkipNfcClick(view: View?) {
        setResult(RESULT_FIRST_USER)
        finish()
    }

    private fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    /**
     * May be called off the main thread; the dialog is built on the UI thread.
     */
    fun showDataMismatch() {
        runOnUiThread { showDataMismatchDialog() }
    }

    private fun showDataMismatchDialog() {
        val builder = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)

        builder.findViewById<TextView>(R.id.title)
            .setText(getString(R.string.uq_read_tur_id_error_data_mismatch_title))
        builder.findViewById<TextView>(R.id.description)
            .setText(getString(R.string.uq_read_tur_id_error_data_mismatch))

        builder.findViewById<Button>(R.id.btnContinue).apply {
            setOnClickListener { onCancelClick(it) }
            setText(getString(R.string.uq_ok))
        }

        // The dialog cannot be cancelled, so its only button, which closes the activity through
        // onCancelClick, is the way out.
        dialog = Dialog(this, R.style.uq_dialog_theme).apply {
            setContentView(builder)
            setCancelable(false)
            window?.let { WindowUtils.setBackgroundColor(0, it) }
        }
        dialog?.show()
    }

    fun onCancelClick(view: View?) {
        dialog?.dismiss()
        dialog = null
        // Sets RESULT_FIRST_USER with an empty Intent, matching the skip code.
        setResult(RESULT_FIRST_USER, Intent())
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Tags reach this method because the pending intent built in onResume targets this
        // activity with SINGLE_TOP. Any other action is ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED != intent.action) return

        @Suppress("DEPRECATION")
        val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
        val techList = tag.techList
        // Starting a read resets every bar to gray and pauses the timeout so it cannot fire
        // mid-read. It also swaps in the progress view in place of any earlier success or error
        // view.
        if (techList.contains("android.nfc.tech.IsoDep")) {
            for (p in progressBars){p.setImageResource(R.drawable.uq_core_progress_gray)}

            timeoutTimer?.pause()
            binding?.successView?.visibility = View.GONE
            binding?.errorView?.visibility = View.GONE
            binding?.progressView?.visibility = View.VISIBLE

            // lifecycleScope ties the read to this activity, so destroying it cancels the work in
            // progress.
            lifecycleScope.launch(Dispatchers.IO) {
                NfcTagReadTask(this@NFCActivity, tag)()
            }

        }
    }

    /**
     * Lights only the bar at position index-1 and leaves bars lit by earlier calls unchanged.
     * Example: progress 4 gives round(3.08)=3, so bar3 turns green. Progress 0 gives a maxIndex of
     * -1 and nothing changes. Progress 10 gives 8, which is capped to 5, so bar5 turns green.
     */
    private fun updateProgressBars(progressValue: Int) {
        if (progressBars.isEmpty()) {
            return
        }

        // Maps the reading progress onto the number of bars to light up
        val index = round(progressValue / 1.3).toInt().coerceAtMost(progressBars.size)

        val len = progressBars.size
        val maxIndex = index - 1
        if (maxIndex in 0..<len) {

            progressBars[maxIndex].apply { setImageResource(R.drawable.uq_core_progress_green) }
        }
    }


    /**
     * Callable from the reading coroutine on any thread; the bar update is posted to the UI
     * thread.
     */
    fun updateProgress(progressValue: Int) {
        runOnUiThread {
            updateProgressBars(progressValue)
        }
    }

    override fun onResume() {
        super.onResume()

        val adapter = NfcAdapter.getDefaultAdapter(applicationContext)
        // A device without an NFC adapter finishes at once with the skip result.
        if (adapter == null) {
            setResult(RESULT_FIRST_USER)
            finish()
            return
        }

        // Runs on every resume, including the return from NFC settings while NFC is still off,
        // which is why an earlier dialog is dismissed first so dialogs do not stack.
        if (!adapter.isEnabled){
            var isSkippable = true
            if (document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true) isSkippable = false
            dialog?.apply { if(isShowing) dismiss() }
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_tur_id_error_nfc_disabled)
                .setPositiveButton(getString(android.R.string.ok)) {d, i -> onOpenNfcSettings(d,i) }
                .setNegativeButton(if (isSkippable) R.string.uq_read_tur_id_skip else R.string.uq_quit) { dialog, _ ->
                    dialog.dismiss()
                    // The negative button skips with RESULT_FIRST_USER unless forced reading is
                    // configured, in which case it quits with RESULT_CANCELED.
                    if (isSkippable) setResult(RESULT_FIRST_USER) else setResult(RESULT_CANCELED)
                    finish()
                }
                .setCancelable(false)
                .create()
            dialog?.show()
            return
        }

        // SINGLE_TOP delivers the tag to this same instance through onNewIntent instead of
        // starting a new activity.
        val launchIntent = Intent(applicationContext, NFCActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
        @Suppress("DEPRECATION")
        val pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
        // Dispatch uses no intent filters and a tech list containing only IsoDep, so only IsoDep
        // tags are routed here while the activity is in the foreground.
        NfcAdapter.getDefaultAdapter(this)?.enableForegroundDispatch(this,
            pendingIntent,
            null,
            arrayOf(arrayOf("android.nfc.tech.IsoDep")))

    }

    override fun onPause() {
        super.onPause()
        // Pairs with enableForegroundDispatch in onResume; dispatch may only stay active while
        // this activity is resumed.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    /**
     * Back closes the help fragment first if one is present. If a tracked dialog is showing, the
     * default handling runs. Otherwise the user is asked to confirm quitting, and this includes
     * the case where the field still references a dismissed dialog.
     */
    override fun onBackPressed() {
        val helpFragment = supportFragmentManager.findFragmentByTag("help_fragment")

        if (helpFragment != null) {
            supportFragmentManager.beginTransaction()
                .apply {
                    remove(helpFragment)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                }
                .commit()
        } else if (dialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_yes) { dialog, i -> onQuitClick(dialog,i) }
                .setNegativeButton(R.string.uq_no) { d, i -> onDismissDialog(d,i) }
                .show()
        }
    }

    private fun onOpenNfcSettings(di: DialogInterface, i: Int) {
        di.dismiss()
        // NFC state is not read here; onResume re-checks it when the settings screen closes.
        nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
    }

    /**
     * Quitting always returns RESULT_CANCELED.
     */
    private fun onQuitClick(di: DialogInterface, i: Int) {
        dialog = null
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Clears timeoutTimer so a later tag does not pause a finished countdown, and shows the
     * toolbar's right button that setupViews hid. Try again only dismisses the dialog and does not
     * start a new countdown.
     */
    fun showTimeoutDialog() {
        timeoutTimer = null
        val binding = binding
        binding?.toolbar?.btnRight?.visibility = View.VISIBLE

        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_tur_id_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_tur_id_force_reading_timeout_try_again) { di, i -> onDismissDialog(di, i) }
            .setNegativeButton(R.string.uq_read_tur_id_force_reading_timeout_skip) { di, i -> onTimeoutSkipClick(di, i) }
            .show()
    }

    private fun onDismissDialog(di: DialogInterface, i: Int) {
        dialog = null
        di.dismiss()
    }

    private fun onTimeoutSkipClick(di: DialogInterface, i: Int) {
        dialog = null
        // Skipping reuses the right button's click listener, so the outcome matches a manual skip.
        binding?.toolbar?.btnRight?.callOnClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the inner timer and dismisses any visible dialog so neither outlives the
        // activity.
        timeoutTimer?.timer?.cancel()
        dialog?.apply { if(isShowing) dismiss() }
        binding = null
    }


    companion object {
        const val defaultResult = 0

        /**
         * Wraps the six data-group files from the bundle as multipart parts and posts them with
         * the activity's token in the Authorization header. On success it plays the done animation
         * on the main thread. Any thrown Exception is handed to NfcReadErrorCoroutine on the main
         * thread instead.
         */
        suspend fun readNfcData(activity: NFCActivity, idDataBundle: IdDataBundle){
            try {
                val nfcReaderId = activity.nfcReaderId
                val token = activity.getToken()
                val dg1 = File("dg1","dg1","*/*", idDataBundle.dG1File)
                val dg2 = File("dg2","dg2","*/*", idDataBundle.dG2File)
                val dg11 = File("dg11","dg11","*/*", idDataBundle.dG11File)
                val dg12 = File("dg12","dg12","*/*", idDataBundle.dG12File)
                val dg15 = File("dg15","dg15","*/*", idDataBundle.dG15File)
                val sod = File("sod","sod","*/*", idDataBundle.sodFile)
                // When activity.isReading is true, the same endpoint is called with init=true.
                val url = if (activity.isReading) "api/v2/read/tur/id?init=true" else "api/v2/read/tur/id"
                nfcReaderId.networkRequestHolder.networkRequestManager.postMultipart(
                    url,
                    mapOf("Authorization" to token),
                    null,
                    listOfNotNull(dg1, dg2, dg11, dg12, dg15, sod),
                    Unit::class.java
                )

                withContext(Dispatchers.Main) {
                    TurNfcDoneAnimation(activity).startDoneAnimation()
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    NfcReadErrorCoroutine(activity, e).execute()
                }
            }
        }

    }
}
