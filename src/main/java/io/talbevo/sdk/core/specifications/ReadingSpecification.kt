package io.talbevo.sdk.core.specifications

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * How the chip of a document is read. A forced reading may not be skipped; [timeoutInSeconds]
 * bounds a forced reading (0: no bound).
 */
class ReadingSpecification @JvmOverloads constructor(
    var forceReading: Boolean = false,
    var forceReadingIfSupported: Boolean = false,
    var timeoutInSeconds: Int = 0
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (forceReading) 1 else 0)
        out.writeInt(if (forceReadingIfSupported) 1 else 0)
        out.writeInt(timeoutInSeconds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReadingSpecification> {
            override fun createFromParcel(parcel: Parcel) =
                ReadingSpecification(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt())

            override fun newArray(size: Int): Array<ReadingSpecification?> = arrayOfNulls(size)
        }
    }
}
