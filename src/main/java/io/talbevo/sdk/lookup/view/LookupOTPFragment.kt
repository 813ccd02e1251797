/*
 * Runs the lookup's OTP page inside LookupActivity, reading the current step, endpoint and stored
 * form data from its lookupManager. onViewCreated picks the step's OTP field, sets up the input
 * and sends the view model's three live data streams to their handlers. On a fresh start it also
 * starts the validity countdown through OtpStateHandler. A submit checks the length and launches
 * lookupCoroutine with all of the step's fields; a resend sends the first step's stored values to
 * that step's endpoint. showError traces a failure, then ends the flow, passes it to ErrorHandler
 * or shows an alert.
 */
package io.talbevo.sdk.lookup.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import io.talbevo.sdk.ErrorHandler
import io.talbevo.sdk.ErrorMessageMapper
import io.talbevo.sdk.FieldType
import io.talbevo.sdk.FormField
import io.talbevo.sdk.FragmentLookupOtpBinding
import io.talbevo.sdk.LookupJsonHandler
import io.talbevo.sdk.LookupOtpResultHandler
import io.talbevo.sdk.NetworkViewModel
import io.talbevo.sdk.NumberTextWatcher
import io.talbevo.sdk.OperationResult
import io.talbevo.sdk.OtpCountDownTimer
import io.talbevo.sdk.OtpStateHandler
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.ReaderViewModelFactory
import io.talbevo.sdk.ResultStatus
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import io.talbevo.sdk.lookupCoroutine
import kotlinx.coroutines.launch

/**
 * The lookup's OTP step: the one-time password the first step had sent is entered and posted with
 * the step's hidden fields. A countdown shows how long the password stays valid; when it ends the
 * password can be sent again. Submissions report to [LookupOtpResultHandler], resends to
 * [OtpStateHandler], and each response's values update the lookup data ([LookupJsonHandler]).
 */
class LookupOTPFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; code that runs after the view is gone sees
     * null.
     */
    var binding: FragmentLookupOtpBinding? = null

    /** The progress overlay OtpStateHandler shows while a resend is on its way. */
    var dialog: Dialog? = null

    /**
     * Cancelled and cleared together with the view in onDestroyView.
     */
    var countDownTimer: OtpCountDownTimer? = null

    /**
     * Set in onViewCreated; timeoutSeconds and the click handlers throw
     * UninitializedPropertyAccessException if they read it before then.
     */
    lateinit var otpField: FormField

    /**
     * Scoped to this fragment, so the view model and its live data outlive a recreated view.
     */
    private val viewModel: NetworkViewModel by viewModels {
        ReaderViewModelFactory(TalbevoSDK.appContainer.networkRequestManager)
    }

    /** How long the password stays valid: the field's expiresIn, else the default. */
    val timeoutSeconds: Int
        get() = otpField.expiresIn ?: DEFAULT_TIMEOUT_SECONDS

    /**
     * The fragment works only inside LookupActivity: the cast throws in any other host, or when
     * the fragment is detached and activity is null.
     */
    private val lookupActivity: LookupActivity
        get() = activity as LookupActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lookupActivity.showSystemUi()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.uq_lookup_fragment_otp, container, false)
        return FragmentLookupOtpBinding.bind(view).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val lookupManager = lookupActivity.lookupManager
        // The OTP step holds one OTP field; its other fields are hidden.
        otpField = lookupManager.currentStep.first { it.type == FieldType.OTP }

        // Observing with viewLifecycleOwner ties each observer to the view, so observers are not
        // stacked when the view is recreated. Each value is cast before it reaches a new handler,
        // and a value of another type throws.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { LookupOtpResultHandler(this)(it as OperationResult) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { OtpStateHandler(this)(it as OperationResult) }
        viewModel.resultLiveData.observe(viewLifecycleOwner) { LookupJsonHandler(this)(it as String?) }

        val binding = binding!!
        binding.toolbar.btnBack.setOnClickListener { activity?.onBackPressed() }
        binding.title.text = getString(lookupManager.documentType.description)
        binding.subtitle.text = getString(otpField.label)
        // The length filter is added only when the field has a maximum; without one, any length
        // can be typed and only onSubmitClick checks it.
        otpField.maxLength?.let { binding.otp.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it)) }
        binding.otp.inputType = InputType.TYPE_CLASS_NUMBER
        binding.otp.addTextChangedListener(NumberTextWatcher(binding.otp, binding.otpLayout, otpField.format))
        binding.btnSubmit.setOnClickListener { onSubmitClick() }
        binding.resendButton.setOnClickListener { onResendClick() }

        // The first step has just sent the password: its validity starts now.
        if (savedInstanceState == null) {
            // With a saved state the view is being restored rather than shown after a fresh send,
            // so the countdown is not restarted.
            OtpStateHandler(this)(OperationResult(ResultStatus.DONE, null))
        }
    }

    override fun onDestroyView() {
        // The timer and dialog are released before the binding is cleared, and super is called
        // last.
        countDownTimer?.cancel()
        countDownTimer = null
        dialog?.dismiss()
        dialog = null
        binding = null
        super.onDestroyView()
    }

    /** Posts the password with the step's hidden fields, once it has the field's length. */
    private fun onSubmitClick() {
        // A click that arrives after the view is gone does nothing.
        val binding = binding ?: return
        val value = binding.otp.text.toString().trim()
        val minLength = otpField.minLength
        val maxLength = otpField.maxLength
        // Example: with minLength 6 and maxLength 6, " 12345 " trims to five digits and shows the
        // feedback text, while "123456" passes.
        if (value.isEmpty() || (minLength != null && value.length < minLength) || (maxLength != null && value.length > maxLength)) {
            binding.otpLayout.error = getString(otpField.feedback)
            binding.otpLayout.isErrorEnabled = true
            return
        }
        binding.otpLayout.error = null
        binding.otpLayout.isErrorEnabled = false

        val lookupManager = lookupActivity.lookupManager
        // The LinkedHashMap keeps the fields in the step's order.
        val fields = LinkedHashMap<String, String>()
        // The OTP field takes the typed value. Hidden fields take their stored formData value, and
        // a missing or null value becomes an empty string.
        lookupManager.currentStep.forEach { field ->
            fields[field.name] = if (field.type == FieldType.OTP) value else lookupManager.formData[field.name]?.toString() ?: ""
        }

        // START is traced before the request is launched, whatever the request's outcome.
        TraceSender.getInstance().sendTrace(
            Trace(
                lookupActivity.sessionId, TraceCategory.LOOKUP, TraceEvent.START, TraceStatus.SUCCESS,
                TracePage.LOOKUP_OTP, documentType = lookupManager.documentType
            )
        )
        // Token, session and endpoint are read before launch, so the coroutine works with these
        // values and not with the activity.
        val token = lookupActivity.token
        val sessionId = lookupActivity.sessionId
        val endpoint = lookupManager.endpoint
        // true marks the submission of the password; onResendClick passes false.
        viewModel.viewModelScope.launch { lookupCoroutine(viewModel, true, token, sessionId, endpoint, fields) }
    }

    /** Sends the first step again, with the values it was sent with, for a new password. */
    private fun onResendClick() {
        val lookupManager = lookupActivity.lookupManager
        // first() moves the manager back to step 0, so the endpoint read next is the first step's.
        // next() then moves it on again, so currentStep once more gives this page's fields.
        val firstStep = lookupManager.first()
        val endpoint = lookupManager.endpoint
        lookupManager.next()
        val fields = LinkedHashMap<String, String>()
        // The values come from formData, so the resend repeats what was entered on the first step.
        firstStep.forEach { field -> fields[field.name] = lookupManager.formData[field.name]?.toString() ?: "" }

        val token = lookupActivity.token
        val sessionId = lookupActivity.sessionId
        viewModel.viewModelScope.launch { lookupCoroutine(viewModel, false, token, sessionId, endpoint, fields) }
    }

    companion object {
        /**
         * Used when the OTP field has no expiresIn.
         */
        private const val DEFAULT_TIMEOUT_SECONDS = 30

        /**
         * Reports a failed OTP request. Too many attempts ends the lookup with
         * OTP_TOO_MANY_ATTEMPTS. Other errors go to ErrorHandler, which ends the flow for session
         * and authorisation errors; a backend error it leaves to the screen is shown in an alert.
         */
        fun showError(fragment: LookupOTPFragment, error: Throwable) {
            val activity = fragment.activity as LookupActivity
            // Any throwable that is not an ApiException leaves apiError null and is traced as
            // UNEXPECTED_ERROR.
            val apiError = error as? ApiException
            // The trace records the failure first. Its status code follows errorMessage; for
            // example, "ID_NOT_FOUND" gives LOOKUP_ID_NOT_FOUND.
            TraceSender.getInstance().sendTrace(
                Trace(
                    activity.sessionId,
                    TraceCategory.LOOKUP,
                    TraceEvent.COMPLETE,
                    TraceStatus.FAILURE,
                    TracePage.LOOKUP_OTP,
                    when (apiError?.errorMessage) {
                        "OTP_TOO_MANY_ATTEMPTS" -> TraceStatusCode.LOOKUP_OTP_TOO_MANY_ATTEMPTS
                        "ID_NOT_FOUND" -> TraceStatusCode.LOOKUP_ID_NOT_FOUND
                        "INVALID_INPUT" -> TraceStatusCode.LOOKUP_INVALID_INPUT
                        else -> TraceStatusCode.UNEXPECTED_ERROR
                    },
                    documentType = activity.lookupManager.documentType
                )
            )
            // This case has already been traced; it ends the lookup without going through
            // ErrorHandler.
            if (apiError?.errorMessage == "OTP_TOO_MANY_ATTEMPTS") {
                activity.finishWithError(ReadErrorType.OTP_TOO_MANY_ATTEMPTS, null)
                return
            }
            val handled = ErrorHandler(fragment.requireContext()).handleError(activity, error, false)
            // Only an ApiException that ErrorHandler returns null for goes on to the alert; other
            // throwables stop here.
            if (handled != null || apiError == null) return

            val alertView = fragment.layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
            alertView.findViewById<TextView>(R.id.title).visibility = View.GONE
            // The two known lookup errors get their own text; any other message gets the text
            // ErrorMessageMapper chooses.
            alertView.findViewById<TextView>(R.id.description).text = when (apiError.errorMessage) {
                "ID_NOT_FOUND" -> fragment.getString(R.string.uq_lookup_error_id_not_found)
                "INVALID_INPUT" -> fragment.getString(R.string.uq_lookup_error_invalid_input)
                else -> fragment.getString(ErrorMessageMapper.getErrorMessageId(apiError))
            }
            val alert = Dialog(fragment.requireActivity(), R.style.uq_dialog_theme)
            val button = alertView.findViewById<Button>(R.id.btnContinue)
            button.text = fragment.getString(R.string.uq_lookup_alert_btn)
            button.setOnClickListener { alert.dismiss() }
            alert.setContentView(alertView)
            // Not cancelable, so only the button closes the alert.
            alert.setCancelable(false)
            // The window background is made transparent, so only the alert's own layout shows.
            alert.window?.let { WindowUtils.setBackgroundColor(Color.TRANSPARENT, it) }
            alert.show()
        }
    }
}
