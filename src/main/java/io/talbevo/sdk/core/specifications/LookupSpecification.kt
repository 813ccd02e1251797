/*
 * Names the registers to look in as a list of document types and parcels them as their enum names.
 */
package io.talbevo.sdk.core.specifications

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.domain.model.DocumentType
import java.io.Serializable

/** The registers a session looks the person up in, by document type (empty: none named). */
class LookupSpecification @JvmOverloads constructor(
    val documents: List<DocumentType> = emptyList()
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // An empty list round-trips as empty. CREATOR maps the names back with valueOf, which
        // throws on an unknown name, and the !! throws if the list read back is null.
        out.writeStringList(documents.map { it.name })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LookupSpecification> {
            override fun createFromParcel(parcel: Parcel) =
                LookupSpecification(parcel.createStringArrayList()!!.map { DocumentType.valueOf(it) })

            override fun newArray(size: Int): Array<LookupSpecification?> = arrayOfNulls(size)
        }
    }
}
