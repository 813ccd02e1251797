package io.talbevo.sdk

import android.content.res.Resources
import kotlin.math.roundToInt

object ViewUtils {
    /** Converts density-independent pixels to pixels of the current display. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
