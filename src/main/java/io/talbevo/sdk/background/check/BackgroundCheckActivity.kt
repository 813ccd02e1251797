/*
 * Shows a consent screen for a background check and starts the check through a view model once the
 * user agrees. onCreate builds the layout by hand and reads the required
 * BackgroundCheckSpecification extra. It adjusts the buttons when consent is disabled and hands
 * the view model's result LiveData to BackgroundCheckResultHandler. Consent posts a LOADING status
 * and runs runBackgroundCheck on the IO dispatcher. Declining ends the activity with
 * RESULT_FIRST_USER, while back navigation asks for confirmation and ends it with RESULT_CANCELED.
 * Each resume sends a view trace tagged with the stored session id.
 */
package io.talbevo.sdk.background.check

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings

import io.talbevo.sdk.BackgroundCheckBinding
import io.talbevo.sdk.BackgroundCheckResultHandler
import io.talbevo.sdk.BackgroundCheckViewModel
import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.R
import io.talbevo.sdk.ResultStatus
import io.talbevo.sdk.StepStatus
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.domain.model.BackgroundCheckType
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BackgroundCheckActivity : BaseActivity2() {

    /**
     * Assigned in onCreate from the SDK container; onResume reads the session id through it, so it
     * relies on onCreate having run first.
     */
    lateinit var sharedPreferences: PreferenceStore
    /**
     * Created lazily through the given factory on first access and kept across configuration
     * changes by the activity's ViewModelStore.
     */
    private val viewModel: BackgroundCheckViewModel by viewModels<BackgroundCheckViewModel> { BackgroundCheckViewModel.Factory }

    /**
     * Set in onCreate from the intent; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backgroundCheckConfiguration: BackgroundCheckSpecification

    /**
     * Null until onCreate assigns it; every later use goes through !!, so access must follow
     * inflateBinding.
     */
    internal var binding: BackgroundCheckBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = TalbevoSDK.appContainer.preferenceStore
        binding = inflateBinding()
        setContentView(binding!!.root)
        // The toolbar back button goes through onBackPressed, so both back paths show the same
        // exit confirmation.
        findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.btnBack)
            .setOnClickListener(this::onBackButtonClicked)

        // The !! makes a missing "key_background_check" extra fail at once with a
        // NullPointerException in onCreate.
        backgroundCheckConfiguration = intent?.getParcelableExtra<BackgroundCheckSpecification>("key_background_check")!!

        // With consent disabled only one button stays visible, relabelled as continue, and its
        // frame centres it.
        if (backgroundCheckConfiguration.disableConsent) {
            binding!!.btnDecline.visibility = View.GONE
            binding!!.btnConsent.setText(R.string.uq_bg_check_continue)

            binding!!.frameBtnConsent.setHorizontalGravity(Gravity.CENTER)
            binding!!.frameBtnConsent.setVerticalGravity(Gravity.CENTER)
        }

        // Both listeners are set in every case; when consent is disabled the decline button is
        // only hidden.
        binding!!.btnDecline.setOnClickListener(this::showDeclineDialog)
        binding!!.btnConsent.setOnClickListener(this::onConsentClicked)

        // Using this activity as the lifecycle owner means results are delivered only while it is
        // started and stop after it is destroyed.
        viewModel.result.observe(this, BackgroundCheckResultHandler(this))
    }

    // Inflates the layout and fails on the first required view that is missing
    private fun inflateBinding(): BackgroundCheckBinding {
        // The layout is inflated without a parent, and its root must be a RelativeLayout for the
        // cast below.
        val view = layoutInflater.inflate(R.layout.uq_bg_check_background_check_activity, null, false)
        // id always holds the view being checked, so the exception names the first missing one;
        // for example, if description is absent, id is R.id.description when the throw is reached.
        var id = R.id.btnConsent
        val btnConsent = ViewBindings.findChildViewById<Button>(view, id)
        if (btnConsent != null) {
            id = R.id.btnDecline
            val btnDecline = ViewBindings.findChildViewById<Button>(view, id)
            if (btnDecline != null) {
                id = R.id.btnLayout
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                    id = R.id.description
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        id = R.id.frameBtnConsent
                        val frameBtnConsent = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                        if (frameBtnConsent != null) {
                            id = R.id.title
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<View>(view, id)
                                if (toolbar != null) {
                                    // The toolbar is only checked and bound here; onCreate later
                                    // finds its back button through findViewById.
                                    ToolbarBinding.bind(toolbar)
                                    return BackgroundCheckBinding(
                                        view as RelativeLayout,
                                        btnConsent,
                                        btnDecline,
                                        frameBtnConsent
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onResume() {
        super.onResume()
        // A missing session id does not stop the trace; a default is sent instead.
        val trace = Trace(
            sharedPreferences.getString("key_session_id") ?: "",
            traceCategory,
            TraceEvent.VIEW,
            TraceStatus.SUCCESS,
            TracePage.BACKGROUND_CHECK
        )
        TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
    }

    private fun showDeclineDialog(button: View?) {
        AlertDialog.Builder(this)
            .setMessage(R.string.uq_bg_check_error_decline)
            .setPositiveButton(R.string.uq_bg_check_decline, this::onDeclineConfirmed)
            .setNegativeButton(R.string.uq_bg_check_cancel, this::dismissDeclineDialog)
            .show()
    }

    private fun dismissDeclineDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

    private fun onDeclineConfirmed(dialog: DialogInterface, which: Int) {
        // RESULT_FIRST_USER lets the caller tell an explicit decline apart from a cancelled exit,
        // which uses RESULT_CANCELED.
        setResult(RESULT_FIRST_USER)
        finish()
    }

    private fun onConsentClicked(button: View?) {
        // Token and configuration values are read on the main thread before the coroutine starts,
        // so the IO work does not touch the activity.
        val model = viewModel
        val token = getToken()
        val type: BackgroundCheckType = backgroundCheckConfiguration.backgroundCheckType
        val monitoringEnabled = backgroundCheckConfiguration.monitoringEnabled
        // postValue hands LOADING to the main thread, so the observer shows loading before the
        // check's own result arrives.
        model.result.postValue(StepStatus(ResultStatus.LOADING, null))
        // The job belongs to the view model's scope, so it outlives activity recreation and is
        // cancelled only when the view model is cleared.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.runBackgroundCheck(token, type, monitoringEnabled)
        }
    }

    /**
     * Back never finishes the activity directly; only the dialog's positive button does.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.uq_bg_check_error_exit)
            .setPositiveButton(R.string.uq_yes, this::onExitConfirmed)
            .setNegativeButton(R.string.uq_no, this::dismissDialog)
            .show()
    }

    private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // RESULT_CANCELED here marks leaving mid-flow, distinct from declining consent.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onBackButtonClicked(button: View?) {
        onBackPressed()
    }
}
