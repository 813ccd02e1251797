/*
 * Holds a starting padding rect and one mutable flag per side.
 */
package io.talbevo.sdk

import android.graphics.Rect

data class InsetsPaddingApplier(
    val initialPadding: Rect,
    var applyLeft: Boolean,
    var applyTop: Boolean,
    var applyRight: Boolean,
    var applyBottom: Boolean,
)
