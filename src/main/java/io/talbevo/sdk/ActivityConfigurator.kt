package io.talbevo.sdk

import android.graphics.Color

object ActivityConfigurator {

    /**
     * With the decor no longer fitting the system windows, the status and navigation bars are made
     * transparent so the content drawn behind them shows through.
     */
    fun configure(activity: AppContext) {
        val window = activity.window
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.TRANSPARENT
    }
}
