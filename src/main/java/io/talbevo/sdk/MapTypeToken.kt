package io.talbevo.sdk

import com.google.gson.reflect.TypeToken

/** Gson type of a JSON object of string values. */
class MapTypeToken : TypeToken<Map<String, String?>>()
