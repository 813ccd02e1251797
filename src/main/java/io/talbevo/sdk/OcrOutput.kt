package io.talbevo.sdk

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Generic class that holds the recognised output per side of the document.
 * Map values are of type Any
 *
 * @property front fields recognised on the front side
 * @property back fields recognised on the back side
 *
 */
@Parcelize
data class OcrOutput(
    @SerializedName("front")
    val front: Map<String, @JvmSuppressWildcards @RawValue Any> = HashMap(),
    @SerializedName("back")
    val back: Map<String, @JvmSuppressWildcards @RawValue Any> = HashMap()
) : Parcelable
