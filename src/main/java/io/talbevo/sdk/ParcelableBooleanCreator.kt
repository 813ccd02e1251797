/*
 * Rebuilds a LegacyBackgroundCheckConfiguration from a parcel by reading a single int as its
 * boolean flag.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable

class ParcelableBooleanCreator : Parcelable.Creator<LegacyBackgroundCheckConfiguration> {
    override fun createFromParcel(source: Parcel): LegacyBackgroundCheckConfiguration {
        // Zero gives false; 1, or any other nonzero value, gives true.
        return LegacyBackgroundCheckConfiguration(source.readInt() != 0)
    }

    override fun newArray(size: Int): Array<LegacyBackgroundCheckConfiguration?> {
        return arrayOfNulls(size)
    }
}
