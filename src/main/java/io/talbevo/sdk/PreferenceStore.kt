package io.talbevo.sdk

import android.content.SharedPreferences

/**
 * The SDK's key-value store over the "talbevo_preferences" SharedPreferences. Strings are read
 * back as null when absent; every write is applied asynchronously.
 */
class PreferenceStore(val sharedPreferences: SharedPreferences) {

    fun getString(key: String): String? = sharedPreferences.getString(key, null)

    fun readString(key: String): String? = getString(key)

    fun read(key: String): String? = getString(key)

    fun get(key: String): String? = getString(key)

    fun getValue(key: String): String? = getString(key)

    fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun setString(key: String, value: String?) = putString(key, value)

    fun put(key: String, value: String?) = putString(key, value)

    /**
     * Stored under "key_device_nfc_available", which the network layer reads into UQ-Device-Info.
     */
    fun putBoolean(nfcAvailable: Boolean) {
        sharedPreferences.edit().putBoolean("key_device_nfc_available", nfcAvailable).apply()
    }

    fun putNfcAvailable(nfcAvailable: Boolean) = putBoolean(nfcAvailable)

    fun setNfcAvailable(nfcAvailable: Boolean) = putBoolean(nfcAvailable)

    companion object {
        fun getString(store: PreferenceStore, key: String): String? = store.getString(key)

        fun readString(store: PreferenceStore, key: String): String? = store.getString(key)
    }
}

typealias PreferencesUtils = PreferenceStore
