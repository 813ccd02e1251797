package io.talbevo.sdk

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Watches a number field: applies the field's mask, if any, and clears its error on each edit. */
internal class NumberTextWatcher(editText: EditText, textInputLayout: TextInputLayout, pattern: String?) :
    MaskedTextWatcher(editText, textInputLayout, pattern)
