/*
 * Holds one flag, maps it to a background check type, and writes it to a parcel as a single int
 * that the creator reads back.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.domain.model.BackgroundCheckType

/** The background check configuration of earlier versions: one flag choosing Dow Jones over RDC. */
class LegacyBackgroundCheckConfiguration(val dowJonesEnabled: Boolean) : Parcelable {

    val backgroundCheckType: BackgroundCheckType
        get() = if (dowJonesEnabled) BackgroundCheckType.DOW_JONES else BackgroundCheckType.RDC

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // true is written as 1 and false as 0, so the creator must read exactly this one int.
        out.writeInt(if (dowJonesEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegacyBackgroundCheckConfiguration> = ParcelableBooleanCreator()
    }
}
