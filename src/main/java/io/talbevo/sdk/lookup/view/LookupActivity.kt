/*
 * Hosts the document lookup flow. It reads the Document passed in the intent, picks a FormStep
 * implementation for its type and starts the lookup navigation graph. lookupManager, navController
 * and document are public. onLookupSuccess finishes with RESULT_OK or moves to the OTP
 * destination, depending on what lookupManager.next() returns. Back presses ask for confirmation
 * before cancelling, and a view trace is sent on the first resume.
 */
package io.talbevo.sdk.lookup.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.navigation.NavController
import androidx.navigation.Navigation
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.DocumentFormConfig
import io.talbevo.sdk.DocumentFormState
import io.talbevo.sdk.DocumentFormSteps
import io.talbevo.sdk.FormStep
import io.talbevo.sdk.KenIdLookupForm
import io.talbevo.sdk.LookupRepository
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.UgaVoterIdLookupForm
import io.talbevo.sdk.ZafIdLookupForm
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType

internal class LookupActivity : BaseActivity2() {

    /**
     * Chosen in onCreate from the document type; onLookupSuccess asks it for the next step.
     */
    lateinit var lookupManager: FormStep
    lateinit var navController: NavController
    /**
     * Read from the "key_document" extra; onCreate cannot complete without it.
     */
    lateinit var document: Document

    private lateinit var sharedPreferences: PreferenceStore
    private var quitDialog: AlertDialog? = null
    /**
     * True until the first onResume sends the view trace. A new instance, including a recreated
     * one, starts at true again.
     */
    private var viewTracked = true

    @Suppress("DEPRECATION")
    fun showSystemUi() {
        // Undoes immersive mode: from API 30 the decor fits the system windows again and both bars
        // are shown; older versions clear all visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true)
            window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    private fun onExitConfirmed(activity: LookupActivity, dialog: DialogInterface, which: Int) {
        activity.apply {
            quitDialog = null
            // Leaving through the confirmation reports RESULT_CANCELED to the caller.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun onExitCancelled(activity: LookupActivity, dialog: DialogInterface, which: Int) {
        // Clearing the reference lets the next back press build a fresh dialog.
        activity.quitDialog = null
        dialog.dismiss()
    }

    override fun onBackPressed() {
        // super is not called, so back alone never finishes the activity. A new dialog is built
        // only when none is held or the held one is hidden, so repeated presses never stack
        // dialogs.
        if (quitDialog == null || !quitDialog!!.isShowing) {
            quitDialog = AlertDialog.Builder(this)
                .setMessage(R.string.uq_error_quit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.uq_yes) { dialog, which ->
                    this@LookupActivity.let {
                        onExitConfirmed(it, dialog, which)
                    }
                }
                .setNegativeButton(R.string.uq_no) { dialog, which ->
                    onExitCancelled(this@LookupActivity, dialog, which)
                }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uq_lookup_activity)
        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        val storage = TalbevoSDK.appContainer.lookupStorage
        val repository = LookupRepository(TalbevoSDK.appContainer.requestManager)
        navController = Navigation.findNavController(this, R.id.container)
        // Both the extra and its documentType are required; if either is null, !! throws a
        // NullPointerException before any screen is shown.
        document = intent?.extras?.getParcelable("key_document")!!
        // Each supported type maps to one FormStep class. For example, NGA_VOTER_ID, NGA_DL,
        // NGA_NIN and NGA_BVN share DocumentFormConfig, and GHA_VOTER_ID, GHA_SSNIT and GHA_DL
        // share DocumentFormSteps.
        lookupManager = when (document.documentType!!) {

            DocumentType.IND_ID -> {
                DocumentFormState(DocumentType.IND_ID)
            }

            DocumentType.IND_PAN -> {
                DocumentFormState(DocumentType.IND_PAN)
            }

            DocumentType.NGA_VOTER_ID -> {
                DocumentFormConfig(DocumentType.NGA_VOTER_ID)
            }

            DocumentType.KEN_ID -> {
                KenIdLookupForm(DocumentType.KEN_ID)
            }

            DocumentType.NGA_DL -> {
                DocumentFormConfig(DocumentType.NGA_DL)
            }

            DocumentType.NGA_NIN -> {
                DocumentFormConfig(DocumentType.NGA_NIN)
            }

            DocumentType.NGA_BVN -> {
                DocumentFormConfig(DocumentType.NGA_BVN)
            }

            DocumentType.GHA_VOTER_ID -> {
                DocumentFormSteps(DocumentType.GHA_VOTER_ID)
            }

            DocumentType.GHA_SSNIT -> {
                DocumentFormSteps(DocumentType.GHA_SSNIT)
            }

            DocumentType.ZAF_ID -> {
                ZafIdLookupForm(DocumentType.ZAF_ID)
            }

            DocumentType.UGA_VOTER_ID -> {
                UgaVoterIdLookupForm(DocumentType.UGA_VOTER_ID)
            }

            DocumentType.GHA_DL -> {
                DocumentFormSteps(DocumentType.GHA_DL)
            }

            else -> {
                // Any type not listed above stops creation with this exception.
                throw UnsupportedOperationException("Unsupported document type.")
            }
        }
        // The graph is set only after document and lookupManager are assigned, and it starts with
        // an empty argument bundle.
        navController.setGraph(R.navigation.uq_lookup_nav_graph, Bundle())
    }

    val sessionId: String get() {
        // An empty string when no session id is stored.
        return PreferenceStore.readString(sharedPreferences, "key_session_id") ?: ""
    }

    /**
     * A form step was accepted: with no step after it the lookup ends with RESULT_OK and an empty
     * intent; otherwise the OTP step is shown.
     */
    fun onLookupSuccess() {
        if (lookupManager.next().isEmpty()) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        } else {
            navController.navigate(R.id.action_lookup_to_otp)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends one LOOKUP view trace per instance, tagged with the document type, then clears the
        // flag so later resumes send nothing.
        if (viewTracked) {
            TraceSender.getInstance()
                .sendTrace(
                    Trace(
                        sessionId, TraceCategory.LOOKUP, TraceEvent.VIEW, TraceStatus.SUCCESS,
                        TracePage.LOOKUP, documentType = document.documentType)
                )
            viewTracked = false
        }
    }
}
