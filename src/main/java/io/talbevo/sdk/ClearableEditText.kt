/*
 * A text field that empties itself when its right-hand drawable is tapped, and drops focus and
 * hides the soft keyboard when a touch ends outside its visible screen area. The watcher added in
 * init strips the drawables once the text is empty. The clear tap therefore works only while some
 * other code has set a right-hand drawable and it has not yet been removed.
 */
package io.talbevo.sdk

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputEditText

class ClearableEditText(
    context: ContextThemeWrapper
) : TextInputEditText(context, null, 0) {
    
    init {
        addTextChangedListener(ClearIconTextWatcher(this))

        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable; when it is null the
                // clear-tap test is skipped.
                val drawableEnd = compoundDrawables[2]
                if (drawableEnd != null) {
                    val bounds = drawableEnd.bounds
                    // Touch position in this view's own coordinates
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    // The touch must land in a strip as wide as the drawable, just inside the
                    // right padding, and inside the vertical padding. For example, with width 500,
                    // a 48-pixel icon and paddingRight 16, x from 436 to 484 counts.
                    if (x >= width - bounds.width() - paddingRight && x <= width - paddingRight && y >= paddingTop && y <= height - paddingBottom) {
                        setText("")
                        // The event is consumed after clearing, so this tap gets no further
                        // handling.
                        return@setOnTouchListener true
                    }
                }

                val boundsRect = Rect()
                getGlobalVisibleRect(boundsRect)

                // Raw screen coordinates are compared with the view's global visible rect, because
                // event.x and event.y are relative to the view.
                if (!boundsRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    clearFocus()
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)

                    val imm2 = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm2.hideSoftInputFromWindow(windowToken, 0)
                }
            }
            // Returning false lets the view's own touch handling run after these checks.
            return@setOnTouchListener false
        }
    }

    /**
     * Whatever action code arrives, the base class is always given IME_ACTION_DONE.
     */
    override fun onEditorAction(actionCode: Int) { super.onEditorAction(EditorInfo.IME_ACTION_DONE) }
}
