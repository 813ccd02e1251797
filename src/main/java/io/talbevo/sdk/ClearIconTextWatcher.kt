/*
 * Removes the compound drawables of a ClearableEditText once its text becomes empty; the other two
 * callbacks do nothing.
 */
package io.talbevo.sdk

import android.text.Editable
import android.text.TextWatcher

class ClearIconTextWatcher(private val editText: ClearableEditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        if (charSequence.length > 0) {
            return
        }
        // Zero resource ids clear all four drawables, including the right-hand icon that the touch
        // handler uses as a clear button.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun afterTextChanged(editable: Editable) {}
}
