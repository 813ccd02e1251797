/*
 * Reads an ID card over NFC and uploads the raw card data to the SDK backend, with a help page, a
 * quit flow and an optional reading timeout. onResume checks the NFC adapter and, when it is
 * enabled, routes IsoDep tags to this same instance, where onNewIntent receives them. The tag is
 * read on an IO coroutine through DocumentNFC using the document number and dates from the launch
 * extras. readCard then posts the five returned parts as multipart data and reports the outcome
 * through the SDK callback and the activity result. The dialog field holds whichever dialog is
 * current, so later dialogs replace earlier ones and onDestroy can dismiss the one still showing.
 */
package io.talbevo.sdk.reader.qat.id.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.NfcAdapter.getDefaultAdapter
import android.nfc.Tag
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
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.ApiClient
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.CountdownTimer
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.IdDataParts
import io.talbevo.sdk.MultipartFile
import io.talbevo.sdk.NfcActionRunner
import io.talbevo.sdk.NfcReaderBinding
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.QatIdReader
import io.talbevo.sdk.R
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifImageView

/**
 * Expects the extras "key_document" (a Document) and "data" (a string map); both are force-read in
 * onCreate, so launching without either one throws there.
 */
class NFCActivity : BaseActivity2() {

    companion object {
        /**
         * Result set when the user confirms quitting from the back-press dialog.
         */
        const val defaultResult = RESULT_CANCELED
    }

    /**
     * Cleared in onDestroy; every access uses safe calls, so a coroutine or handler that finishes
     * after destruction changes no views.
     */
    private var _binding: NfcReaderBinding? = null

    /**
     * Single slot for the current dialog; each new dialog overwrites it, and onBackPressed and
     * onDestroy act on whatever it holds.
     */
    private var dialog : Dialog? = null
    private lateinit var document: Document
    /**
     * Registered in onCreate because launchers must exist before the activity starts; the result
     * is ignored since onResume re-checks the adapter on return from settings.
     */
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Created only for forced reading with a positive timeout, paused when a tag arrives, dropped
     * by showTimeoutDialog and cancelled in onDestroy.
     */
    private var timeoutTask: CountdownTimer? = null
    /**
     * Reset to 0 after a successful upload.
     */
    internal var counter = 0

    /**
     * The five bar views in layout order; showProgress turns one of them green by index.
     */
    private lateinit var progressBar: Array<ImageView>

    /**
     * These three values are filled by setupHelpPage and passed with the tag to DocumentNFC; a
     * BAC_ERROR from the read is shown to the user as a data mismatch.
     */
    private var documentNumber: String = ""
    private var dateOfBirth = ""
    private var dateOfExpiry = ""

    private lateinit var sharedPreferences: PreferenceStore
    private lateinit var sdkService: ErrorReporter

    private lateinit var nfcReaderId: QatIdReader


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires TalbevoSDK.appContainer to be set up before this activity is launched.
        sharedPreferences = TalbevoSDK.appContainer.sharedPreferences
        sdkService = TalbevoSDK.appContainer.sdkService

        val networkManager = TalbevoSDK.appContainer.networkManager
        val apiClient = ApiClient(networkManager)
        nfcReaderId = QatIdReader(apiClient)

        nfcSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){}

        // Inflated without a parent, so the root's own layout params are not applied until
        // setContentView.
        val rootView = layoutInflater.inflate(R.layout.uq_read_qat_id_activity_reader, null, false)

        // Every view of the layout must be present, otherwise the layout is unusable
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(rootView.resources.getResourceName(id))
                )

        val bar1 = requireChildView<ImageView>(R.id.bar1)
        val bar2 = requireChildView<ImageView>(R.id.bar2)
        val bar3 = requireChildView<ImageView>(R.id.bar3)
        val bar4 = requireChildView<ImageView>(R.id.bar4)
        val bar5 = requireChildView<ImageView>(R.id.bar5)
        val doneImageView = requireChildView<GifImageView>(R.id.doneImageView)
        val errorView = requireChildView<FrameLayout>(R.id.errorView)
        // The lookups whose results are dropped (helpContainer, nfc_icon, progrssCard, rootHelp,
        // tvReadingData) only make a missing view fail here rather than later.
        requireChildView<FrameLayout>(R.id.helpContainer)
        val helpLayout = HelpLayoutBinding.bind(requireChildView(R.id.helpLayout))
        requireChildView<ImageView>(R.id.nfc_icon)
        val progressView = requireChildView<FrameLayout>(R.id.progressView)
        requireChildView<CardView>(R.id.progrssCard)
        requireChildView<LinearLayout>(R.id.rootHelp)
        val successView = requireChildView<FrameLayout>(R.id.successView)
        val toolbar = ToolbarBinding.bind(requireChildView(R.id.toolbar))
        requireChildView<TextView>(R.id.tvReadingData)

        // The cast requires the layout root to be a FrameLayout, or it throws ClassCastException.
        _binding = NfcReaderBinding(
            rootView as FrameLayout,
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
        setContentView(rootView)

        // The binding was just built, so all five bars are present; filterNotNull only narrows the
        // type.
        progressBar = arrayOf(
            _binding?.bar1,
            _binding?.bar2,
            _binding?.bar3,
            _binding?.bar4,
            _binding?.bar5
        ).filterNotNull().toTypedArray()

        // Reading a missing extra as a non-null Document throws; this must run before
        // setupHelpPage and the trace, which both read document.
        @Suppress("DEPRECATION") document = intent?.extras?.getParcelable<Document>("key_document") as Document

        // Logs the screen view; a missing session id is sent as an empty string.
        val trace = Trace(
            sharedPreferences.getString("key_session_id") ?: "",
            getTraceCategory(),
            TraceEvent.VIEW,
            TraceStatus.SUCCESS,
            TracePage.READ,
            documentType = document.documentType
        )
        TracingExecutorProvider.getTracingExecutor().sendTrace(trace)

        setupHelpPage()
        val timeout = document.readingConfiguration?.timeoutInSeconds
        val forceReadingTimedOut =
            document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true

        // For example, a timeout of 30 with forceReading true starts a countdown; a timeout of 0
        // or null, or neither flag set, starts none, so the timeout path never runs.
        if (timeout != null && timeout > 0 && forceReadingTimedOut) {
            timeoutTask = CountdownTimer(timeout, NfcActionRunner(this)).apply { start() }
        }
    }

    /**
     * The "data" extra must be a HashMap of strings; if it is missing or of another type the !!
     * throws, while missing keys only become empty strings.
     */
    private fun setupHelpPage() {
        @Suppress("UNCHECKED_CAST", "DEPRECATION") val data =
            (intent.extras?.getSerializable("data") as? HashMap<String, String>)!!
        documentNumber = data["documentNumber"] ?: ""
        dateOfBirth = data["dateOfBirth"] ?: ""
        dateOfExpiry = data["dateOfExpiry"] ?: ""

        _binding?.helpLayout?.title?.apply {
            text = getString(R.string.uq_read_qat_id_help_page_title)
            isAllCaps = false
        }
        _binding?.helpLayout?.description?.apply {
            val descriptionRaw = getString(R.string.uq_read_qat_id_help_page_description)
            // The description marks line breaks with "/n"
            val converted = descriptionRaw.replace("/n", "<br>")
            // Compact mode keeps the converted breaks as single line breaks without paragraph
            // spacing.
            text = HtmlCompat.fromHtml(converted, HtmlCompat.FROM_HTML_MODE_COMPACT)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        _binding?.helpLayout?.image?.setImageResource(R.raw.uq_animation_read_id_nfc)

        // Looked up by id in the whole content view and may be absent; when present it acts as a
        // skip that returns RESULT_FIRST_USER.
        val btnRight = findViewById<TextView?>(R.id.btnRight)
        btnRight?.apply {
            text = getString(R.string.uq_read_qat_id_skip_nfc)
            setOnClickListener {
                setResult(RESULT_FIRST_USER)
                finish()
            }
        }


        val btnBackHelp = findViewById<ImageButton?>(R.id.btnBack)
        btnBackHelp?.setOnClickListener { onBackPressed() }

        val forceReadingTimedOut =
            document.readingConfiguration?.forceReading == true || document.readingConfiguration?.forceReadingIfSupported == true

        // Under forced reading the skip button is hidden, so the user can leave only through the
        // back and quit dialogs.
        if (forceReadingTimedOut) {
            btnRight?.visibility = View.GONE
        }
    }

    /**
     * Runs on every resume, including the return from NFC settings, so the adapter state is
     * re-checked each time: no adapter finishes as a skip, a disabled adapter shows a dialog, an
     * enabled one starts dispatch.
     */
    override fun onResume() {
        super.onResume()

        val context = applicationContext

        when {
            getDefaultAdapter(context) == null -> {
                setResult(RESULT_FIRST_USER)
                finish()
            }

            getDefaultAdapter(context)?.isEnabled != true -> {
                val forceReadingTimedOut =
                    (document.readingConfiguration?.forceReading == true) || (document.readingConfiguration?.forceReadingIfSupported == true)

                // Dismissing the previous dialog stops repeated resumes with NFC still off from
                // stacking dialogs.
                dialog?.dismiss()
                dialog = AlertDialog.Builder(this).setMessage(R.string.uq_read_qat_id_error_nfc_disabled)
                    .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        val pendingIntent = Intent(Settings.ACTION_NFC_SETTINGS)
                        nfcSettingsLauncher.launch(pendingIntent)
                    }.setNegativeButton(
                        if (forceReadingTimedOut) R.string.uq_quit else R.string.uq_read_qat_id_skip
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // For example, with forceReadingIfSupported true the button reads quit and
                        // returns RESULT_CANCELED; with neither flag it reads skip and returns
                        // RESULT_FIRST_USER.
                        if (forceReadingTimedOut) setResult(RESULT_CANCELED) else setResult(RESULT_FIRST_USER)
                        finish()
                    }.setCancelable(false).create()
                dialog?.show()
            }

            else -> {
                // SINGLE_TOP delivers the tag to onNewIntent of this running instance instead of
                // starting a new one.
                val intent = Intent(context, NFCActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // FLAG_MUTABLE on Android 12 and later lets the system add the tag extras to the
                // intent; the tech list limits dispatch to IsoDep tags.
                getDefaultAdapter(this)?.enableForegroundDispatch(
                    this, PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                    ), null, arrayOf(arrayOf("android.nfc.tech.IsoDep"))
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is only allowed while resumed, so it is turned off here and turned
        // on again in onResume.
        getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    /**
     * Called on the IO dispatcher; any exception from the token or the request is caught here,
     * reported through onError and ends the activity, so callers never see it.
     */
    private suspend fun readCard(idDataParts: IdDataParts) {
        try {
            val token = getToken()
            val infoIndexMultipartFile = MultipartFile(
                fieldName = "infoIndexPart",
                fileName = "infoIndexPart",
                contentType = "*/*",
                file = idDataParts.infoIndexPart
            )

            val infoDataMultipartFile = MultipartFile(
                fieldName = "infoDataPart",
                fileName = "infoDataPart",
                contentType = "*/*",
                file = idDataParts.infoDataPart
            )

            val photoIndexMultipartFile = MultipartFile(
                fieldName = "photoIndexPart",
                fileName = "photoIndexPart",
                contentType = "*/*",
                file = idDataParts.photoIndexPart
            )

            val photoDataMultipartFile = MultipartFile(
                fieldName = "photoDataPart",
                fileName = "photoDataPart",
                contentType = "*/*",
                file = idDataParts.photoDataPart
            )

            val signatureDataMultipartFile = MultipartFile(
                fieldName = "signatureDataPart",
                fileName = "signatureDataPart",
                contentType = "*/*",
                file = idDataParts.signatureDataPart
            )

            // The isReading flag chooses the endpoint; when true, the init=true query is added.
            val endpoint = when (isReading) {
                true -> "api/v2/read/qat/id?init=true"
                else -> "api/v2/read/qat/id"
            }

            // The response is typed as Unit, so success means only that the call returned without
            // throwing; the token goes in the Authorization header.
            nfcReaderId.apiClient.networkRequestManager.executeMultipartRequest(
                endpoint = endpoint,
                headers = mapOf(Pair("Authorization", token)),
                formParams = null,
                formParts = listOfNotNull(
                    infoIndexMultipartFile,
                    infoDataMultipartFile,
                    photoIndexMultipartFile,
                    photoDataMultipartFile,
                    signatureDataMultipartFile
                ),
                clazz = Unit::class.java
            )

            withContext(Dispatchers.Main) {
                counter = 0
                // With a count of 0, round(0 / 1.3) is 0 and index -1 is out of range, so no bar
                // changes colour.
                showProgress(0)
                TracingExecutorProvider.getTracingExecutor().sendTrace(
                    Trace(
                        sharedPreferences.getString("key_session_id") ?: "",
                        TraceCategory.QAT_ID_READ,
                        TraceEvent.SUCCESS,
                        TraceStatus.SUCCESS,
                        TracePage.READ,
                        documentType = document.documentType
                    )
                )

                val resultIntent = Intent()
                resultIntent.putExtra("result", Enums.ActivityResult.OK)
                setResult(RESULT_OK, resultIntent)
                dialog?.dismiss()
                _binding?.errorView?.visibility = View.GONE
                _binding?.progressView?.visibility = View.GONE
                _binding?.successView?.visibility = View.VISIBLE
                // Keeps the success view on screen for two seconds before the host is told; the
                // delay suspends the coroutine rather than blocking the main thread.
                delay(2000L)
                TalbevoSDK.getTalbevoCallback()?.onComplete(
                    this@NFCActivity,
                    "OK",
                    null,
                    null,
                    null,
                    null,
                    null
                ) ?: finish() // without a host callback the screen ends itself, as the other readers do
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                // If the exception has no message, "" + null gives the text "null".
                TalbevoSDK.getTalbevoCallback()?.onError(
                    this@NFCActivity, ErrorCode.READING_FAILED, "" + exception.message
                )
                dialog?.dismiss()
                // 0 is the value of RESULT_CANCELED.
                setResult(0)
                finish()
            }
        }
    }

    /**
     * Only ACTION_TECH_DISCOVERED is handled; the !! calls throw if the intent carries no tag.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        when (intent.action) {
            NfcAdapter.ACTION_TECH_DISCOVERED -> {
                @Suppress("DEPRECATION") val tag = intent.extras!!.getParcelable<Tag>(NfcAdapter.EXTRA_TAG)!!
                if (tag.techList.contains("android.nfc.tech.IsoDep")) {
                    // All bars go back to gray so each new read attempt starts with an empty
                    // progress bar.
                    progressBar.forEachIndexed { index, _ ->
                        progressBar[index].setImageResource(R.drawable.uq_core_progress_gray)
                    }
                    // Pausing the countdown keeps the timeout from firing while a card is being
                    // read.
                    timeoutTask?.pause()
                    _binding?.successView?.visibility = View.GONE
                    _binding?.errorView?.visibility = View.GONE
                    _binding?.progressView?.visibility = View.VISIBLE

                    // Bound to lifecycleScope, so the read is cancelled if the activity is
                    // destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val nfcService =
                                DocumentNFC(tag, documentNumber, dateOfBirth, dateOfExpiry)

                            val step1Result = nfcService.readId1()

                            // readCard handles its own failures, so these catches only log
                            // whatever still escapes it.
                            try {
                                readCard(step1Result)

                            } catch (error: GenericException) {
                                Log.e("", "" + error.stackTraceToString())
                            } catch (exception: Exception) {
                                Log.e("", "" + exception.stackTraceToString())
                            }
                        } catch (nfcError: NfcException) {
                            nfcError.printStackTrace()

                            // BAC_ERROR and UNINITIALIZED are not reported; any other reason is
                            // sent to the error log with a fresh token while still on the IO
                            // thread.
                            val isKnownError = nfcError.reason == NfcError.BAC_ERROR || nfcError.reason == NfcError.UNINITIALIZED

                            if (!isKnownError) {
                                GenericException(
                                        "" + nfcError.toString(), ErrorCode.NFC_ERROR
                                    ).let { sdkService.sendErrorLog(getToken(), Log.getStackTraceString(it), "" + it.message) }
                            }

                            withContext(Dispatchers.Main) {
                                Log.e("NfcException", "${nfcError.reason}")
                                _binding?.progressView?.visibility = View.GONE
                                _binding?.errorView?.visibility = View.VISIBLE

                                // handle known drop errors
                                if (nfcError.reason == NfcError.BAC_ERROR) {
                                    showMismatchAlert()
                                    return@withContext
                                }
                                when (nfcError.reason) {
                                    // A timeout hides both status views and lets the user retry or
                                    // skip; any other reason recreates the activity after two
                                    // seconds, which runs onCreate and onResume again with the
                                    // same launch intent.
                                    NfcError.TIMEOUT -> {
                                        _binding?.progressView?.visibility = View.GONE
                                        _binding?.errorView?.visibility = View.GONE

                                        showTimeoutDialog()
                                    }

                                    else -> {
                                        Handler(Looper.getMainLooper()).postDelayed(this@NFCActivity::recreate, 2000L)
                                    }
                                }
                            }
                        } catch (securityException: Exception) {
                            securityException.printStackTrace()

                            withContext(Dispatchers.Main) {
                                _binding?.progressView?.visibility = View.GONE
                                _binding?.errorView?.visibility = View.VISIBLE

                                Handler(Looper.getMainLooper()).postDelayed(this@NFCActivity::recreate, 2000L)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dropping timeoutTask means onDestroy no longer cancels it. Try again only dismisses the
     * dialog; since dispatch stays on, the next tag starts a new read. Skip runs the toolbar back
     * button's click handler.
     */
    internal fun showTimeoutDialog() {
        timeoutTask = null
        _binding?.toolbar?.backButton?.visibility = View.VISIBLE

        dialog = AlertDialog.Builder(this).setMessage(R.string.uq_read_qat_id_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_qat_id_force_reading_timeout_try_again) { alert, _ ->
                dialog = null
                alert.dismiss()
            }.setNegativeButton(R.string.uq_read_qat_id_force_reading_timeout_skip) { _, _ ->
                dialog = null
                _binding?.toolbar?.backButton?.callOnClick()
            }.show()
    }

    /**
     * Posted to the UI thread so it can be called from any thread; the dialog cannot be cancelled,
     * so Continue is the only way out, and it returns RESULT_FIRST_USER like a skip.
     */
    private fun showMismatchAlert() = runOnUiThread {
        val dialogView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        dialogView.findViewById<TextView>(R.id.title)
            .setText(getString(R.string.uq_read_qat_id_error_data_mismatch_title))
        dialogView.findViewById<TextView>(R.id.description)
            .setText(getString(R.string.uq_read_qat_id_error_data_mismatch))
        dialogView.findViewById<Button>(R.id.btnContinue).apply {
            setOnClickListener {
                dialog?.dismiss()
                dialog = null
                setResult(RESULT_FIRST_USER, Intent())
                finish()
            }
            text = getString(R.string.uq_ok)
        }

        val builder = Dialog(this, R.style.uq_dialog_theme).apply {
            setContentView(dialogView)
            setCancelable(false)
            window?.let {
                WindowUtils.applyWindowFlags(
                    0,
                    it
                )
            }
        }
        // Stored in dialog so that onDestroy dismisses it if it is still showing.
        dialog = builder
        builder.show()
    }

    /**
     * Dismissing a dialog that is still showing before the window goes away avoids a leaked
     * window.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeoutTask?.timer?.cancel()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        _binding = null
    }

    /**
     * Order of handling: an open help fragment is removed first; else, if a dialog is showing, the
     * default back runs; otherwise a quit confirmation is shown.
     */
    override fun onBackPressed() {
        val latestFragment = supportFragmentManager.findFragmentByTag("help_fragment")

        if (latestFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(latestFragment)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            transaction.commit()
        } else if (dialog?.isShowing == true) {
            super.onBackPressed()
        } else {
            // This confirmation is kept in dialog, so a back press while it is showing takes the
            // default path.
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message).setCancelable(false).setPositiveButton(
                    R.string.uq_yes
                ) { _, _ ->
                    dialog = null
                    setResult(defaultResult)
                    finish()
                }.setNegativeButton(R.string.uq_no) { dialogInterface, _ ->
                    dialog = null
                    dialogInterface.dismiss()
                }.show()
        }
    }

    /**
     * Safe to call from background threads because it posts to the UI thread. It colours only the
     * bar at index round(count / 1.3) - 1. For example, count 4 gives 3.08, so bar3; count 10
     * gives 8, clamped to 5, so bar5; count 0 colours nothing. Bars below that index are left as
     * they are.
     */
    internal fun showProgress(count: Int) {
        runOnUiThread {
            if (progressBar.isEmpty()) return@runOnUiThread

            var filledBars = round(count / 1.3).toInt()
            if (filledBars > progressBar.size) {
                filledBars = progressBar.size
            }
            progressBar.takeIf { filledBars - 1 in it.indices }
                ?.let { it[filledBars - 1].setImageResource(R.drawable.uq_core_progress_green) }
        }
    }
}
