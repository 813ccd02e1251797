package io.talbevo.sdk

import android.content.Context
import android.os.LocaleList
import java.util.Locale

object ViewCreationHelper {

    /**
     * Keeps the activity's resources on the SDK locale that attachBaseContext applied: some views
     * reset the configuration to the system locale while they are created. Does nothing when no
     * SDK locale is stored or the resources already use it.
     */
    fun prepare(activity: AppContext) {
        val sdkLanguageTag = activity.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
            .getString("key_locale", null) ?: return
        val locale = Locale(sdkLanguageTag)
        val resources = activity.resources
        val config = resources.configuration
        if (config.locales[0] != locale) {
            config.setLocales(LocaleList(locale))
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}
