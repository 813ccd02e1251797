/*
 * Builds a lookup form at runtime from the field list of the host LookupActivity's current step,
 * then validates and submits what the user enters. onViewCreated creates one input per field and
 * records each field with its layout in `fields`. onSubmitClick reads `fields` back in the same
 * order, turns gender and date inputs into submission values, and checks every entry. Only when
 * all entries pass does it pass the map to the view model. View-model observers then either move
 * the activity on after a success or show a blocking error dialog, and both paths send an
 * analytics trace.
 */
package io.talbevo.sdk.lookup.view

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import io.talbevo.sdk.DateTextWatcher
import io.talbevo.sdk.DialogItemAdapter
import io.talbevo.sdk.ErrorMessageMapper
import io.talbevo.sdk.FormField
import io.talbevo.sdk.FragmentLookupFormBinding
import io.talbevo.sdk.GenderTextWatcher
import io.talbevo.sdk.LookupEditText
import io.talbevo.sdk.LookupField
import io.talbevo.sdk.LookupHiddenFieldsFiller
import io.talbevo.sdk.LookupFormViewModel
import io.talbevo.sdk.NumberTextWatcher
import io.talbevo.sdk.R
import io.talbevo.sdk.Resource
import io.talbevo.sdk.ResourceStatus
import io.talbevo.sdk.TextFieldWatcher
import io.talbevo.sdk.ToolbarBinding
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.ViewUtils
import io.talbevo.sdk.WindowUtils
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.exceptions.ApiException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Every method that casts `activity` to LookupActivity throws ClassCastException if the fragment
 * is hosted elsewhere. The state shared between building the form and submitting it lives in
 * `fields`.
 */
class LookupFormFragment : Fragment() {

    private var _binding: FragmentLookupFormBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it after onDestroyView clears
     * `_binding` throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Holds the last error dialog shown by onSubmitError, so that its button can dismiss it.
     */
    private var uqDialog: Dialog? = null

    private val viewModel: LookupFormViewModel by viewModels()

    /**
     * Each entry pairs a field definition with the layout that holds its input. A field's value is
     * read back through the layout's editText or tag, so list order and view order match.
     */
    private val fields = ArrayList<Pair<LookupField, TextInputLayout>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as LookupActivity).showSystemUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Binds the views by hand. `id` always holds the last ID looked up, so a failure names the
        // first missing view. For example, if the title is absent, the exception reports
        // R.id.title.
        val view = layoutInflater.inflate(R.layout.fragment_lookup_form, null, false)
        var id = R.id.btnSubmit
        val btnSubmit = ViewBindings.findChildViewById<Button>(view, id)
        if (btnSubmit != null) {
            id = R.id.container
            val fieldsContainer = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (fieldsContainer != null) {
                id = R.id.title
                val title = ViewBindings.findChildViewById<TextView>(view, id)
                if (title != null) {
                    id = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(view, id)
                    if (toolbar != null) {
                        val toolbarBinding = ToolbarBinding.bind(toolbar)
                        // The layout's root must be a LinearLayout, or this cast throws.
                        val root = view as LinearLayout
                        _binding = FragmentLookupFormBinding(root, btnSubmit, fieldsContainer, title, toolbarBinding)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // onSubmitError is reached from two places: directly from `error`, and from `status` when
        // it carries an ERROR with a message.
        viewModel.error.observe(viewLifecycleOwner) { onSubmitError(it) }
        viewModel.status.observe(viewLifecycleOwner) { onSubmitResult(it) }
        viewModel.result.observe(viewLifecycleOwner, LookupHiddenFieldsFiller(this))

        binding.toolbar.btnBack.setOnClickListener { onBtnBackClick() }
        binding.btnSubmit.setOnClickListener { onSubmitClick() }
        binding.title.text = getString((activity as LookupActivity).lookupManager.documentType.description)

        val listFields = (activity as LookupActivity).lookupManager.currentStep
        // The fragment instance can outlive its view. Without this clear, layouts from an earlier
        // view would stay in `fields` and be validated again on submit.
        fields.clear()

        // Field type ordinals: 0 text, 1 number, 2 date, 3 gender
        listFields.forEach { field ->
            if (field.type.ordinal == 0) {
                val formEditText = LookupEditText(ContextThemeWrapper(context, R.style.uq_lookup_text_field_style))
                val maxLengthValue = field.maxLength
                if (maxLengthValue != null) {
                    val maxLength = maxLengthValue.toInt()
                    // The field's maxLength caps typing here and is checked again on submit.
                    formEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                }
                val formEditTextLayout = TextInputLayout(requireActivity())
                formEditTextLayout.addView(formEditText)

                ViewUtils.dpToPx(15)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 0)
                formEditTextLayout.layoutParams = layoutParams

                formEditText.hint = getString(field.label)
                // Only free-text inputs get the keyboard's Next action.
                formEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
                formEditText.addTextChangedListener(TextFieldWatcher(formEditText, formEditTextLayout, field.format))

                binding.container.addView(formEditTextLayout)
                fields.add(Pair(field, formEditTextLayout))
            } else if (field.type.ordinal == 1) {
                val formEditText = LookupEditText(ContextThemeWrapper(context, R.style.uq_lookup_text_field_style))
                val maxLengthValue = field.maxLength
                if (maxLengthValue != null) {
                    val maxLength = maxLengthValue.toInt()
                    formEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                }
                val formEditTextLayout = TextInputLayout(requireActivity())
                formEditTextLayout.addView(formEditText)

                ViewUtils.dpToPx(15)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 0)
                formEditTextLayout.layoutParams = layoutParams

                formEditText.hint = getString(field.label)
                formEditText.addTextChangedListener(NumberTextWatcher(formEditText, formEditTextLayout, field.format))
                // Limits the keyboard to digits for number fields.
                formEditText.inputType = InputType.TYPE_CLASS_NUMBER

                binding.container.addView(formEditTextLayout)
                fields.add(Pair(field, formEditTextLayout))
            } else if (field.type.ordinal == 2) {
                val formEditText = EditText(
                    ContextThemeWrapper(context, R.style.uq_lookup_text_field_style), null, 0
                )
                val textInputLayout = TextInputLayout(requireActivity())
                textInputLayout.addView(formEditText)

                ViewUtils.dpToPx(15)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 0)
                textInputLayout.layoutParams = layoutParams

                formEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, resources.getDrawable(R.drawable.calendar_icon, null), null
                )

                formEditText.hint = getString(field.label)
                formEditText.addTextChangedListener(DateTextWatcher(formEditText, textInputLayout, field.format))
                formEditText.setSingleLine(true)
                // Date inputs cannot take focus, so no keyboard appears. Text enters them only
                // through the date picker opened on click.
                formEditText.isFocusable = false
                formEditText.isFocusableInTouchMode = false
                formEditText.setOnClickListener {
                    // The same pattern resource is used to parse the text on submit. Display and
                    // parsing stay consistent only while both read this resource.
                    val formattedDate = getString(R.string.uq_lookup_date_format_text)
                    showDatePicker(
                        textInputLayout,
                        requireContext(),
                        formattedDate,
                    )
                }

                binding.container.addView(textInputLayout)
                fields.add(Pair(field, textInputLayout))
            } else if (field.type.ordinal == 3) {
                val formEditText = EditText(
                    ContextThemeWrapper(context, R.style.uq_lookup_text_field_style), null, 0
                )
                val textInputLayout = TextInputLayout(requireActivity())
                textInputLayout.addView(formEditText)

                ViewUtils.dpToPx(15)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 0)
                textInputLayout.layoutParams = layoutParams

                formEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, resources.getDrawable(R.drawable.arrow_down_icon, null), null
                )

                formEditText.hint = getString(field.label)
                formEditText.addTextChangedListener(GenderTextWatcher(formEditText, textInputLayout, field.format))
                // As with dates, the keyboard is suppressed. The value comes from the gender
                // dialog, which also stores the chosen index in the layout's tag.
                formEditText.isFocusable = false
                formEditText.isFocusableInTouchMode = false
                formEditText.setOnClickListener {
                    showGenderDialog(
                        R.array.uq_lookup_gender_options, textInputLayout, requireContext()
                    )
                }

                binding.container.addView(textInputLayout)
                fields.add(Pair(field, textInputLayout))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onBtnBackClick() {
        activity?.onBackPressed()
    }

    /**
     * Checks every field rather than stopping at the first failure, so all errors appear at once.
     * Each passing field adds one entry keyed by its name. Validity is then judged by comparing
     * counts: with 3 fields and one empty, the map holds 2 entries and nothing is submitted. Two
     * fields with the same name would share one key, so the counts could never match.
     */
    private fun onSubmitClick() {
        val fieldsData: MutableMap<String, String> = mutableMapOf()
        fields.forEach { formField ->
            val field = formField.first
            val inputLayout = formField.second
            val fieldName = field.name
            // Field type ordinals: 2 date, 3 gender
            val fieldValue = when (field.type.ordinal) {
                3 -> {
                    // Gender is read from the tag set by showGenderDialog, not from the shown
                    // text. Index 0 becomes "M", any other index becomes "F", and no selection
                    // yields "", which then fails the empty check.
                    when (inputLayout.tag) {
                        null -> ""
                        else -> if (inputLayout.tag.toString().toInt() == 0) "M" else "F"
                    }
                }
                2 -> {
                    // A non-empty date is converted from the user-facing pattern to yyyy-MM-dd. If
                    // parsing yields null, the raw text is used instead.
                    if (inputLayout.editText?.text.toString().isNotEmpty()) {
                        val userDateFormat = SimpleDateFormat(
                            getString(R.string.uq_lookup_date_format_text),
                            Locale.ENGLISH
                        )
                        val parser = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        val value = userDateFormat.parse((inputLayout.editText?.text.toString()))
                        val date = value?.let { parser.format(it) }
                        date ?: inputLayout.editText?.text.toString()
                    } else {
                        inputLayout.editText?.text.toString()
                    }
                }

                else -> inputLayout.editText?.text.toString()
            }
            val minLength = field.minLength
            val maxLength = field.maxLength

            // Length limits are checked on the value as read, before spaces are stripped below.
            // For example, "AB 12" counts as 5 characters but is stored as "AB12".
            if (fieldValue.isEmpty() || (minLength != null && fieldValue.length < minLength.toInt()) || (maxLength != null && fieldValue.length > maxLength.toInt())
            ) {
                // The error text always comes from the field's feedback resource.
                inputLayout.error = when (field.feedback) {
                    else -> getString(field.feedback)
                }
                inputLayout.isErrorEnabled = true
            } else {
                inputLayout.error = null
                inputLayout.isErrorEnabled = false
                inputLayout.editText?.error = null
                // This removes every compound drawable, including the calendar or arrow icon on
                // date and gender inputs.
                inputLayout.editText?.setCompoundDrawables(null, null, null, null)
                fieldsData[fieldName] = fieldValue.trim().replace(" ", "")
            }
        }

        val isValid = fieldsData.size == fields.size

        if (isValid) {
            onSubmitForm(fieldsData)
        }
    }

    private fun onSubmitForm(formData: Map<String, String>) {
        //Send trace event
        val trace = Trace(
            (activity as LookupActivity).sessionId,
            TraceCategory.LOOKUP,
            TraceEvent.START,
            TraceStatus.SUCCESS,
            TracePage.LOOKUP,
            documentType = (activity as LookupActivity).lookupManager.documentType
        )
        TraceSender.getInstance().sendTrace(trace)

        val lookupManager = (activity as LookupActivity).lookupManager
        // The submitted values are kept on the lookup manager as a new mutable map, separate from
        // the map passed to the view model.
        lookupManager.formData = formData.toMutableMap()

        viewModel.formSubmit(
            token = (activity as LookupActivity).token,
            sessionID = (activity as LookupActivity).sessionId,
            endpoint = (activity as LookupActivity).lookupManager.endpoint,
            formFields = formData
        )
    }

    private fun onSubmitResult(status: Resource) {
        when (status.status) {
            ResourceStatus.LOADING -> {}
            ResourceStatus.SUCCESS -> (activity as LookupActivity).onLookupSuccess()
            // An ERROR status without a message shows nothing.
            ResourceStatus.ERROR -> status.message?.let { onSubmitError(it) }
        }
    }

    fun onSubmitError(item: ApiException) {
        val customAlertView = layoutInflater.inflate(R.layout.uq_core_alert_scan, null)
        val alertTitle = customAlertView.findViewById<TextView>(R.id.title)
        alertTitle.visibility = View.GONE

        val alertDescription = customAlertView.findViewById<TextView>(R.id.description)
        // The two recognised error codes get lookup-specific text. Every other error is resolved
        // through ErrorMessageMapper.
        alertDescription.text = when (item.errorMessage) {
            "ID_NOT_FOUND" -> getString(R.string.uq_lookup_error_id_not_found)
            "INVALID_INPUT" -> getString(R.string.uq_lookup_error_invalid_input)
            else -> requireContext().getString(
                ErrorMessageMapper.getErrorMessageId(item)
            )
        }

        val alertPositiveBtn = customAlertView.findViewById<Button>(R.id.btnContinue)
        alertPositiveBtn.setOnClickListener { uqDialog?.dismiss() }
        alertPositiveBtn.text = getString(R.string.uq_lookup_alert_btn)

        uqDialog = Dialog(requireActivity(), R.style.uq_dialog_theme)
        uqDialog?.setContentView(customAlertView)
        // Back presses and outside taps do not close the dialog; only its button does.
        uqDialog?.setCancelable(false)

        // Clear dialog background
        uqDialog?.window?.let { WindowUtils.setBackgroundColor(Color.TRANSPARENT, it) }

        uqDialog?.show()

        //Send trace event
        val trace = Trace(
            (activity as LookupActivity).sessionId,
            TraceCategory.LOOKUP,
            TraceEvent.COMPLETE,
            TraceStatus.FAILURE,
            TracePage.LOOKUP,
            when (item.errorMessage) {
                "ID_NOT_FOUND" -> TraceStatusCode.LOOKUP_ID_NOT_FOUND
                "INVALID_INPUT" -> TraceStatusCode.LOOKUP_INVALID_INPUT
                else -> TraceStatusCode.UNEXPECTED_ERROR
            },
            documentType = (activity as LookupActivity).lookupManager.documentType
        )
        TraceSender.getInstance().sendTrace(trace)
    }

    fun showDatePicker(
        textInputLayout: TextInputLayout,
        context: Context,
        dateFormat: String,
    ) {

        // The picker opens on today's date. Calendar and DatePickerDialog both number months from
        // 0, so the month passes through unchanged.
        val calendar = Calendar.getInstance()
        val initYear = calendar.get(Calendar.YEAR)
        val initMonth = calendar.get(Calendar.MONTH)
        val initDay = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            ContextThemeWrapper(context, R.style.uq_lookup_date_picker_style),
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                selectedDate.set(year, month, dayOfMonth)

                val sdf = SimpleDateFormat(dateFormat, Locale.ENGLISH)
                val formattedDateString = sdf.format(selectedDate.time)

                // Any earlier error is cleared before the text is set, so a date chosen after a
                // failed submit no longer shows the error.
                textInputLayout.isErrorEnabled = false
                textInputLayout.error = null

                textInputLayout.editText?.error = null
                textInputLayout.editText?.setCompoundDrawables(null, null, null, null)

                textInputLayout.editText?.setText(formattedDateString)
            },
            initYear,
            initMonth,
            initDay
        )

        datePickerDialog.show()
    }

    fun showGenderDialog(
        genderOptionsResId: Int,
        textInputLayout: TextInputLayout,
        context: Context
    ) {
        // The option order in the array matters, because the index stored in the tag is what
        // onSubmitClick maps to "M" or "F".
        val genderOptions = textInputLayout.resources.getStringArray(genderOptionsResId)
        val adapter = DialogItemAdapter(
            context, genderOptions, R.layout.uq_dialog_item, R.id.text_view
        )

        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setAdapter(adapter) { _, which ->
            val selectedValue = genderOptions[which]
            textInputLayout.editText?.setText(selectedValue)
            textInputLayout.isErrorEnabled = false
            textInputLayout.error = null
            textInputLayout.editText?.error = null
            textInputLayout.editText?.setCompoundDrawables(null, null, null, null)
            // The index is stored rather than the localized label, so the submitted value does not
            // depend on the displayed language.
            textInputLayout.tag = which
        }

        alertDialogBuilder.create().show()
    }
}
