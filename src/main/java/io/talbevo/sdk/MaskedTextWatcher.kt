/*
 * Formats an EditText as the user types by applying a mask where each # takes one letter or digit.
 * In a run of literal mask characters, only the first is inserted. When the mask runs out, a space
 * is added and the mask starts over. Every edit also clears any error on the field.
 */
package io.talbevo.sdk

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

internal abstract class MaskedTextWatcher(private val editText: EditText, private val textInputLayout: TextInputLayout, private val mask: String?): TextWatcher {

    private var previousText: String = ""
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable) {
        // set mask
        mask?.let {
            // For example, mask "###-###" and input "abc12" give "abc-12"; comparing against
            // previousText skips the pass that setText triggers.
            if (s.toString() != previousText) {
                // The listener is removed so that setText does not call it again recursively.
                editText.removeTextChangedListener(this)
                val plain: String = s.toString().replace("[^0-9a-zA-Z]".toRegex(), "")
                val stringBuilder = StringBuilder()
                var i = 0
                var j = 0
                var c1 = 0.toChar();
                while (i < plain.length) {
                    if (j == it.length) {
                        c1 = ' '
                        j = 0
                        stringBuilder.append(c1)
                    }
                    c1 = it[j]
                    if (c1 == '#') {
                        val m = plain[i]
                        i++
                        stringBuilder.append(m)
                    } else {
                        if (j == 0 || it[j - 1] == '#') {
                            stringBuilder.append(c1)
                        }
                    }
                    j++
                }
                previousText = stringBuilder.toString()

                editText.setText(previousText)
                // The cursor is moved to the end after each reformat.
                editText.setSelection(previousText.length)
                editText.addTextChangedListener(this)
            }
        }

        // clear error on edittext change
        textInputLayout.error = null
        textInputLayout.isErrorEnabled = false
        editText.error = null
        editText.setCompoundDrawables(null, null, null, null)
    }
}
