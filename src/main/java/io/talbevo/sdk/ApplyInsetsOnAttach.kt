/*
 * Requests window insets for a view once it gets attached, then stops listening.
 */
package io.talbevo.sdk

import android.view.View
import androidx.core.view.ViewCompat

class ApplyInsetsOnAttach(private val view: View) : View.OnAttachStateChangeListener {
   override fun onViewDetachedFromWindow(v: View) {
  }
   override fun onViewAttachedToWindow(v: View) {
    // Removing the listener first makes it one-shot, so later re-attaches never request insets
    // again.
    this.view.removeOnAttachStateChangeListener(this)
    ViewCompat.requestApplyInsets(v)
  }
}
