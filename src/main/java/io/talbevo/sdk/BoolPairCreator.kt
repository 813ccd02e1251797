/*
 * Rebuilds a BoolPair by reading two ints in the order BoolPair writes them, treating any nonzero
 * value as true.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable

class BoolPairCreator : Parcelable.Creator<BoolPair> {
    override fun createFromParcel(parcel: Parcel): BoolPair = 
        BoolPair(
            firstFlag = parcel.readInt() != 0,
            secondFlag = parcel.readInt() != 0
        )

    override fun newArray(size: Int): Array<BoolPair?> = arrayOfNulls(size)
}
