/*
 * Base reading screen for NFC document reads: it inflates the reader layout into a binding, takes
 * the Document from the launch intent, and may start a timeout countdown. The countdown runs only
 * when a positive timeout is set and one of the force-reading flags is on. Each onResume checks
 * the NFC adapter: with no adapter it finishes with result 1, with NFC off it shows a dialog
 * leading to the NFC settings, and otherwise it turns on foreground dispatch for IsoDep tags.
 * onPause turns that dispatch off again. The timeout dialog and the NFC-disabled dialog share the
 * timeoutDialog field, and onDestroy cancels the timer and dismisses whichever dialog is still
 * showing.
 */
package io.talbevo.sdk

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import io.talbevo.sdk.core.domain.model.Document
import pl.droidsonroids.gif.GifImageView

internal abstract class BaseNfcActivity : ReadingActivity() {

    internal companion object {
        const val forceReadingFlag = 0
    }

    /**
     * Set once in onCreate, or onCreate throws; cleared in onDestroy, so later callbacks reach it
     * through safe calls.
     */
    internal var binding: ActivityBinding2? = null
    /**
     * Filled in onCreate from the "key_document" extra; onResume reads its readingConfiguration,
     * so it must be set before the first resume.
     */
    lateinit var document: Document
    /**
     * Holds whichever dialog is current: the timeout prompt or the NFC-disabled prompt.
     */
    internal var timeoutDialog: Dialog? = null
    /**
     * Created and started only when the timeout is positive and force reading is on;
     * showTimeoutDialog drops the reference and onDestroy cancels it.
     */
    internal var timeoutTimer: CountdownTimer? = null

    // used for launching device NFC settings
    private lateinit var nfcSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration happens in onCreate because result launchers must be registered before the
        // activity is started.
        nfcSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // When the user returns from NFC settings, we'll check NFC status again in onResume
        }

        // The layout is inflated without a parent, and its root must be a FrameLayout for the cast
        // below.
        val rootView = layoutInflater.inflate(R.layout.uq_read_uae_id_activity_reader_uae_id, null, false)
        // id of the view being looked up, reported when it is missing from the layout
        var id = R.id.bar1
        // Each lookup leaves the block with null when its view is missing, and id still holds the
        // ID that failed, so the exception names that view; barLayout, nfc_icon, rootHelp and
        // tvReadingData are checked but not kept in the binding.
        binding = run bind@{
            val bar1 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind null
            id = R.id.bar2
            val bar2 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind null
            id = R.id.bar3
            val bar3 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind null
            id = R.id.bar4
            val bar4 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind null
            id = R.id.bar5
            val bar5 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind null
            id = R.id.barLayout
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@bind null
            id = R.id.doneImageView
            val doneImageView = ViewBindings.findChildViewById<GifImageView>(rootView, id) ?: return@bind null
            id = R.id.errorView
            val errorView = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind null
            id = R.id.helpLayout
            val helpLayoutView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind null
            val helpLayout = HelpLayoutBinding.bind(helpLayoutView)
            id = R.id.nfc_icon
            ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@bind null
            id = R.id.progressView
            val progressView = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind null
            id = R.id.rootHelp
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@bind null
            id = R.id.successView
            val successView = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind null
            id = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind null
            val toolbar = ToolbarBinding.bind(toolbarView)
            id = R.id.tvReadingData
            ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@bind null
            ActivityBinding2(
                rootView as FrameLayout, bar1, bar2, bar3, bar4, bar5, doneImageView, errorView,
                helpLayout, progressView, successView, toolbar
            )
        } ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Setting rootView itself means the views held by binding are the ones on screen.
        setContentView(rootView)
        // If the extra is absent, the cast of null to Document throws here.
        document = intent?.extras?.getParcelable<Document>("key_document") as Document
        findViewById<View>(R.id.toolbar)
            .findViewById<ImageButton>(R.id.btnBack)
            .setOnClickListener { onBackPressed() }

        val timeoutInSeconds = document.readingConfiguration?.timeoutInSeconds
        // Either flag alone turns on force reading.
        val forceReading = when {
            // flag force reading: if param forceReading = true
            document.readingConfiguration?.forceReading == true -> true
            // flag force reading if supported: if param forceReadingIfSupported = true
            document.readingConfiguration?.forceReadingIfSupported == true -> true
            else -> false
        }
        // For example, timeoutInSeconds = 30 with forceReading set starts a 30-second timer; null,
        // 0 or no flag starts none.
        timeoutInSeconds?.let { seconds ->
            if (seconds > 0 && forceReading) {
                timeoutTimer = CountdownTimer(
                    seconds,
                    ActivityRefresher(this)
                )
                timeoutTimer?.start()
            }
        }
    }

    /**
     * Shows a non-cancellable prompt and makes the toolbar back button visible; Try again only
     * closes the prompt, and Skip triggers the back button's own click handler.
     */
    fun showTimeoutDialog() {
        timeoutTimer = null
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        timeoutDialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_read_uae_id_force_reading_timeout)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_read_uae_id_force_reading_timeout_try_again) { d, _ ->
                timeoutDialog = null
                d.dismiss()
            }
            .setNegativeButton(R.string.uq_read_uae_id_force_reading_timeout_skip) { _, _ ->
                timeoutDialog = null
                binding?.toolbar?.backButton?.callOnClick()
            }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        timeoutTimer?.timer?.cancel()
        // The dialog is dismissed so it is not left attached to a destroyed window.
        timeoutDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must be turned off before the activity leaves the foreground.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        val nfcAdapter = NfcAdapter.getDefaultAdapter(applicationContext)
        // With no NFC hardware the screen ends at once with result code 1.
        if (nfcAdapter == null) {
            setResult(1)
            finish()
            return
        }
        // An adapter is known to exist here, so this branch runs when NFC is switched off.
        if (NfcAdapter.getDefaultAdapter(applicationContext) == null ||
            !NfcAdapter.getDefaultAdapter(applicationContext).isEnabled
        ) {
            // Skip is offered only when neither force flag is set; otherwise the button reads
            // Quit.
            var skippable = true
            when {
                // flag force reading: if param forceReading = true
                document.readingConfiguration?.forceReading == true -> skippable = false
                // flag force reading if supported: if param forceReadingIfSupported = true
                document.readingConfiguration?.forceReadingIfSupported == true -> skippable = false
            }

            // Any earlier dialog is closed first so only one is tracked and shown.
            timeoutDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            timeoutDialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_read_uae_id_error_nfc_disabled)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    // On return from settings onResume runs again and repeats this check.
                    nfcSettingsLauncher.launch(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(
                    if (skippable) R.string.uq_read_uae_id_skip else R.string.uq_quit
                ) { dialog, _ ->
                    dialog.dismiss()
                    if (skippable) {
                        // Skipping reports 1, the same code used when the device has no adapter;
                        // quitting reports RESULT_CANCELED.
                        setResult(1)
                    } else {
                        setResult(RESULT_CANCELED)
                    }
                    finish()
                }
                .setCancelable(false)
                .create()
            timeoutDialog?.show()
            // No dispatch is enabled while NFC is off.
            return
        }

        // Targets the concrete subclass with SINGLE_TOP so a scanned tag is delivered to this
        // running instance instead of starting a new one.
        val intent = Intent(applicationContext, this::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // From Android 12 a PendingIntent must declare its mutability; it is mutable so the system
        // can add the tag extras.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        // A null filter list with this tech list limits dispatch to tags that expose IsoDep.
        NfcAdapter.getDefaultAdapter(this)?.enableForegroundDispatch(
            this, pendingIntent, null, arrayOf(arrayOf("android.nfc.tech.IsoDep"))
        )
    }
}
