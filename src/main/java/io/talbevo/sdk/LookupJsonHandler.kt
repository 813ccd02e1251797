/*
 * Parses a JSON object of string values and copies each entry into the hosting LookupActivity's
 * form data, but only for keys the form data already holds.
 */
package io.talbevo.sdk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.talbevo.sdk.lookup.view.LookupActivity
import io.talbevo.sdk.lookup.view.LookupOTPFragment

class LookupJsonHandler(val lookupFragment: LookupOTPFragment) : (String?) -> Unit {
    override operator fun invoke(responseJson: String?) {
        val mapDataType = object : TypeToken<Map<String, String>>() {}.type
        // An empty or null response parses to null and returns early, so the form data is left
        // untouched; keys absent from the form are ignored, never added.
        val responseMap = Gson().fromJson<Map<String, String>>(responseJson ?: "", mapDataType) as Map<String, String>? ?: return
        val dataMap = (lookupFragment.activity as LookupActivity).lookupManager.formData as MutableMap<String, Any?>
        responseMap.forEach { (lookupKey, value) ->
            if (dataMap.containsKey(lookupKey)) {
                dataMap[lookupKey] = value
            }
        }
    }
}
