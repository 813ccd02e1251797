/*
 * Parcelable holder for two flags. Each flag is written as an int, 1 or 0, in field order.
 * BooleanPairCreator reads the ints back in that same order, so the two must stay in step.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable

class BooleanPair(val firstFlag: Boolean, val secondFlag: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BooleanPair> = BooleanPairCreator()
    }

    override fun describeContents(): Int {
        // Zero, because only plain ints are written and no file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (firstFlag) 1 else 0)
        out.writeInt(if (secondFlag) 1 else 0)
    }
}
