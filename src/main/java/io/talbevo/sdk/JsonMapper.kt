package io.talbevo.sdk

import com.google.gson.Gson

/**
 * The one Gson instance of the SDK, under the names its callers use.
 */
object JsonMapper {
    @JvmField
    val gson: Gson = Gson()

    @JvmField
    val mapper: Gson = gson

    @JvmStatic
    fun getMapper(): Gson = gson
}
