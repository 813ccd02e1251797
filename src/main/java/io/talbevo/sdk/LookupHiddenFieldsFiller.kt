/*
 * Works as a callback on a JSON string: it parses the string into a map, takes the lookup
 * manager's next field list, and copies the response values for hidden fields into the form data.
 */
package io.talbevo.sdk

import com.google.gson.Gson
import io.talbevo.sdk.lookup.view.LookupActivity
import io.talbevo.sdk.lookup.view.LookupFormFragment

class LookupHiddenFieldsFiller(val fragment: LookupFormFragment) : (String?) -> Unit {
    override fun invoke(jsonString: String?) {
        val lookupResponse: Map<String, String?> = Gson().fromJson(jsonString ?: "", MapTypeToken().type) ?: emptyMap()
        val fields = (fragment.activity as LookupActivity).lookupManager.next()

        if (fields.isNotEmpty()) for (field in fields) {
            val key = field.name
            // Only HIDDEN fields whose name is a response key are written, and a null value
            // becomes an empty string; for example, {"ref":null} sets formData["ref"] to "".
            if (lookupResponse.containsKey(key) && field.type == FieldType.HIDDEN) {
                val value = lookupResponse[key]
                ((fragment.activity as LookupActivity).lookupManager.formData as MutableMap<String, Any?>)[key] = value ?: ""
            }
        }
    }
}
