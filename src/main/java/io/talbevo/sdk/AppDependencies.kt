package io.talbevo.sdk

import android.content.Context

internal class AppDependencies(applicationContext: Context) {
    val preferenceStore: PreferenceStore
    val apiClient: NetworkManager
    val repository: NetworkRequestHolder3
    val helper: ErrorReporter

    /**
     * Order matters: NetworkManager needs the PreferenceStore, and NetworkRequestHolder3 needs the
     * NetworkManager.
     */
    init {
        preferenceStore = PreferenceStore(applicationContext.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE))
        apiClient = NetworkManager(applicationContext, preferenceStore)
        repository = NetworkRequestHolder3(apiClient)
        helper = ErrorReporter()
    }
}
