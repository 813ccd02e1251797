/*
 * Rebuilds a BooleanPair by reading two ints in the order writeToParcel wrote them. Any nonzero
 * value counts as true, so a 2 also gives true.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable

class BooleanPairCreator : Parcelable.Creator<BooleanPair> {
    override fun createFromParcel(parcel: Parcel): BooleanPair {
        val firstFlag = parcel.readInt() != 0
        val secondFlag = parcel.readInt() != 0
        return BooleanPair(firstFlag, secondFlag)
    }

    override fun newArray(size: Int): Array<BooleanPair?> {
        // Every slot starts as null, and the parcel framework fills them.
        return arrayOfNulls(size)
    }
}
