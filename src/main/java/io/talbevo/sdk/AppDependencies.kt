/*
 * Builds one shared set of SDK objects from the application context: a preference store over a
 * private shared-preferences file, a network manager that reads it, a request holder wrapping that
 * manager, and an error reporter. Every alias getter below returns one of these same four
 * instances.
 */
package io.talbevo.sdk

import android.content.Context

internal class AppDependencies(applicationContext: Context) {
    val preferenceStore: PreferenceStore
    val apiClient: NetworkManager
    val repository: NetworkRequestHolder3
    val helper: ErrorReporter

    /**
     * Order matters: the network manager needs the preference store, and the request holder needs
     * the network manager.
     */
    init {
        preferenceStore = PreferenceStore(applicationContext.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE))
        apiClient = NetworkManager(applicationContext, preferenceStore)
        repository = NetworkRequestHolder3(apiClient)
        helper = ErrorReporter()
    }

    // The names callers read these fields under.
    val sharedPreferences get() = preferenceStore
    val lookupStorage get() = preferenceStore
    val networkManager get() = apiClient
    val networkRequestManager get() = apiClient
    val httpClient get() = apiClient
    val requestManager get() = apiClient
    val baseUrl get() = apiClient
    val reaadNetwork get() = apiClient
    val networkRequestHolder get() = repository
    val errorReporter get() = helper
    val dataStore get() = helper
    val sdkService get() = helper
    val dataRepository get() = helper
    val appConfig get() = helper
}
