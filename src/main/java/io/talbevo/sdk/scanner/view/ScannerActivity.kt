/*
 * Runs the scanning screen. It reads the document and two flags from the launching intent and
 * builds one argument bundle for the navigation graph. It then either opens the upload screen or
 * starts ScannerFlow, which may wait until the help page's continue button is pressed. Model
 * loading results arrive through onModelStatus, which moves between the camera, help, progress
 * dialog and permission destinations only while the activity is resumed, and ends the activity
 * with an error on failure. Back presses go through a quit confirmation dialog, except on the
 * camera destination when the help page is enabled.
 */
package io.talbevo.sdk.scanner.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.Navigation
import io.talbevo.sdk.ActionDialogToHelp
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.ErrorReporter
import io.talbevo.sdk.InitStatus
import io.talbevo.sdk.Logger
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.ScannerContext
import io.talbevo.sdk.ScannerFlow
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document

/**
 * Implements ScannerContext, so ScannerFlow.start(this) here and in the help fragment passes this
 * activity itself.
 */
internal class ScannerActivity : BaseActivity2(), ScannerContext {
    lateinit var sharedPreferences: PreferenceStore
    lateinit var errorLogger: ErrorReporter
    private lateinit var navController: NavController

    /**
     * Set in onCreate from the "key_document" extra and read by onBackPressed, onResume and the
     * trace, so the intent must carry it.
     */
    private lateinit var document: Document

    /**
     * Holds the quit dialog while it is open. Both of its buttons clear it, so a later back press
     * can build a new dialog.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Starts true and is cleared by the first onResume. A new instance starts at true again,
     * because this field is not saved in the instance state.
     */
    private var tracePending: Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uq_scan_activity_scanner)

        // Both dependencies come from the SDK container and must be assigned before getSessionId
        // or onModelStatus's failure path run.
        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        errorLogger = TalbevoSDK.appContainer.errorReporter

        navController = Navigation.findNavController(this, R.id.container)

        document = intent?.extras?.getParcelable<Document>("key_document")!!
        // Each flag falls back to false when the intent or the extra is missing.
        val allowNonPhysicalDocuments = intent?.getBooleanExtra("key_allow_non_physical_documents", false) ?: false
        val disableTamperingRejection = intent?.getBooleanExtra("key_disable_tampering_rejection", false) ?: false

        // This one bundle serves as the graph's start arguments and as the upload destination's
        // arguments. The "error" key is set to null explicitly.
        val arguments = Bundle().apply {
            putParcelable("document", document)
            putParcelable("error", null)
            putBoolean("allowNonPhysicalDocuments", allowNonPhysicalDocuments)
            putBoolean("disableTamperingRejection", disableTamperingRejection)
        }
        // After setGraph, currentDestination is the graph's start destination, which is the value
        // the check below compares against.
        navController.setGraph(R.navigation.uq_scan_nav_graph, arguments)

        if (document.isUploadEnabled) {
            navController.navigate(R.id.upload_fragment, arguments)
        } else {
            // The help page is pushed only when the start destination is the progress dialog and
            // the document enables help.
            if (navController.currentDestination?.id == R.id.progress_dialog_fragment) {
                if (document.isHelpPageVisible) {
                    navController.navigate(ActionDialogToHelp(document))
                }
            }

            // start right away unless the help page is shown and not skipped
            if (document.isHelpPageVisible) {
                // When help is shown and "key_skip_help" is not true, the flow starts later, from
                // the help fragment's continue button.
                if (intent?.extras?.getBoolean("key_skip_help") == true)
                    ScannerFlow.start(this)
            } else ScannerFlow.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends one VIEW/SUCCESS trace for the scan page, tagged with the session id and the
        // document type.
        if (tracePending) {
            val trace = Trace(
                getSessionId(),
                TraceCategory.ENROLLMENT,
                TraceEvent.VIEW,
                TraceStatus.SUCCESS,
                TracePage.SCAN,
                documentType = document.documentType
            )
            TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
            tracePending = false
        }
    }

    fun getSessionId(): String {
        // Returns an empty string when no session id is stored.
        return sharedPreferences.getString("key_session_id") ?: ""
    }

    override fun onBackPressed() {
        // On the camera destination with help enabled, the default back handling runs and no
        // dialog appears. Every other case falls through to the quit dialog.
        navController.currentDestination?.id?.let { resourceId ->
            when (resourceId) {
                R.id.camera_fragment -> {
                    if (document.isHelpPageVisible) {
                        super.onBackPressed()
                        return
                    }

                }
                else -> {}
            }
        }

        // Stops repeated back presses from stacking dialogs.
        if (alertDialog?.isShowing == true)
            return
        // The dialog is not cancelable, so only Yes or No closes it.
        alertDialog = AlertDialog.Builder(this)
            .setMessage(R.string.uq_error_quit_message)
            .setCancelable(false)
            .setPositiveButton(R.string.uq_yes) { _, _ ->
                onQuitConfirmed()
            }
            .setNegativeButton(R.string.uq_no) { dialog, _ ->
                onQuitDismissed(dialog)
            }.show()
    }

    private fun onQuitConfirmed() {
        alertDialog = null
        // Reports to the caller that the user quit, then closes the activity.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onQuitDismissed(dialog: DialogInterface) {
        alertDialog = null
        dialog.dismiss()
    }

    /**
     * On API 30 and up, this hides the bars through the insets controller. Older versions use
     * systemUiVisibility flags. In both cases a swipe shows the bars only for a moment.
     */
    fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Undoes hideSystemUi by fitting the window to the system bars again and showing them.
     */
    fun showSystemUi() {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(true)
            window.insetsController?.let {
                it.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    override fun onModelStatus(status: InitStatus, throwable: Throwable?) {
        // A status that arrives after destruction is ignored.
        if (isDestroyed)
            return
        Logger.log("listener invoked with status $status")

        when (status) {
            InitStatus.DOWNLOADING -> {
                // DOWNLOADING moves the camera or help destination to the progress dialog. Any
                // other destination, or a state other than RESUMED, leaves navigation unchanged.
                navController.currentDestination?.id?.let { resourceId ->
                    when {
                        lifecycle.currentState == Lifecycle.State.RESUMED && (resourceId == R.id.camera_fragment) -> {
                            navController.navigate(ActionOnlyNavDirections(R.id.action_camera_to_progress_dialog))
                        }
                        lifecycle.currentState == Lifecycle.State.RESUMED && (resourceId == R.id.help_fragment) -> {
                            navController.navigate(ActionOnlyNavDirections(R.id.action_help_to_progress_dialog))
                        }
                    }
                }
            }
            InitStatus.SUCCESS -> {
                // SUCCESS moves the progress dialog, camera or help destination on to the
                // permission step, but only while resumed.
                navController.currentDestination?.id?.let { resourceId ->
                    when {
                        lifecycle.currentState == Lifecycle.State.RESUMED && resourceId == R.id.progress_dialog_fragment -> {
                            navController.navigate(ActionOnlyNavDirections(R.id.action_dialog_to_permission))
                        }
                        lifecycle.currentState == Lifecycle.State.RESUMED && resourceId == R.id.camera_fragment -> {
                            navController.navigate(ActionOnlyNavDirections(R.id.action_camera_to_permissions))
                        }
                        lifecycle.currentState == Lifecycle.State.RESUMED && resourceId == R.id.help_fragment -> {
                            navController.navigate(ActionOnlyNavDirections(R.id.action_help_to_permission))
                        }
                    }
                }
            }
            InitStatus.FAIL -> {
                // FAIL shows a long toast, which is centered horizontally only below API 30. It
                // then logs the stack trace, calls ScannerFlow.start with null, and finishes with
                // UNEXPECTED_ERROR and the throwable's message.
                val msg = applicationContext.getString(R.string.uq_error_something_wrong)
                val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG)
                if (Build.VERSION.SDK_INT < 30)
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()
                ScannerActivity::class.java.name
                throwable?.message
                val error = throwable!!

                errorLogger.sendErrorLog(token, Log.getStackTraceString(error), "Model loading failed")

                ScannerFlow.start(null)
                finishWithError(
                    errorCode = ReadErrorType.UNEXPECTED_ERROR,
                    errorMessage = error.message
                )
            }
            else -> {}
        }
    }

}
