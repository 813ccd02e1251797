package io.talbevo.sdk

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Watches a date field (filled by the date picker): clears its error on each change. */
internal class DateTextWatcher(editText: EditText, textInputLayout: TextInputLayout, pattern: String?) :
    MaskedTextWatcher(editText, textInputLayout, pattern)
