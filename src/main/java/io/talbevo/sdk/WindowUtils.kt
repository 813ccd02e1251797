package io.talbevo.sdk

import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager

/**
 * Setters for the windows of the SDK's dialogs, each taking a colour (or amount) and the window.
 */
object WindowUtils {

    /**
     * Lets the window draw its own system bar backgrounds and gives the status bar the colour.
     */
    @JvmStatic
    fun applyFlags(statusBarColor: Int, window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.statusBarColor = statusBarColor
    }

    @JvmStatic
    fun applyWindowFlags(statusBarColor: Int, window: Window) = applyFlags(statusBarColor, window)

    @JvmStatic
    fun setFlags(statusBarColor: Int, window: Window) = applyFlags(statusBarColor, window)

    @JvmStatic
    fun applyStyle(statusBarColor: Int, window: Window) = applyFlags(statusBarColor, window)

    @JvmStatic
    fun setNavigationBarColor(color: Int, window: Window) {
        @Suppress("DEPRECATION")
        window.navigationBarColor = color
    }

    @JvmStatic
    fun setBackgroundColor(color: Int, window: Window) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    @JvmStatic
    fun setDimAmount(amount: Int, window: Window) {
        window.setDimAmount(amount.toFloat())
    }
}
