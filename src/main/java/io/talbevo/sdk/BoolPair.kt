/*
 * Parcelable pair of flags, written as ints 1 or 0 in firstFlag then secondFlag order;
 * BoolPairCreator must read them back in that same order.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable

class BoolPair(val firstFlag: Boolean, val secondFlag: Boolean) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (firstFlag) 1 else 0)
        out.writeInt(if (secondFlag) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoolPair> = BoolPairCreator()
    }
}
