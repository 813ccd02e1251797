package io.talbevo.sdk.core.specifications

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.domain.model.BackgroundCheckType
import java.io.Serializable

/**
 * The background check of a session: its provider, whether its screen is skipped (the check then
 * runs when the session completes), whether the consent step is left out, and whether the person
 * stays monitored.
 */
class BackgroundCheckSpecification @JvmOverloads constructor(
    var backgroundCheckType: BackgroundCheckType = BackgroundCheckType.RDC,
    var skipView: Boolean = false,
    var disableConsent: Boolean = false,
    var monitoringEnabled: Boolean = false
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(backgroundCheckType.name)
        out.writeInt(if (skipView) 1 else 0)
        out.writeInt(if (disableConsent) 1 else 0)
        out.writeInt(if (monitoringEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackgroundCheckSpecification> {
            override fun createFromParcel(parcel: Parcel) = BackgroundCheckSpecification(
                BackgroundCheckType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<BackgroundCheckSpecification?> = arrayOfNulls(size)
        }
    }
}
