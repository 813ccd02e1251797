package io.talbevo.sdk

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Watches a gender field (filled by the options dialog): clears its error on each change. */
internal class GenderTextWatcher(editText: EditText, textInputLayout: TextInputLayout, pattern: String?) :
    MaskedTextWatcher(editText, textInputLayout, pattern)
