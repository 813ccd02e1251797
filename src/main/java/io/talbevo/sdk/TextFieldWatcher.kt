package io.talbevo.sdk

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Watches a text field: applies the field's mask, if any, and clears its error on each edit. */
internal class TextFieldWatcher(editText: EditText, textInputLayout: TextInputLayout, pattern: String?) :
    MaskedTextWatcher(editText, textInputLayout, pattern)
