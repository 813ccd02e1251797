/*
 * Holds the face step's settings as mutable fields and carries them between components as a
 * Parcelable or by Java serialization. writeToParcel and CREATOR must agree field by field:
 * booleans travel as 0/1 ints, and the nullable enums travel as their names or as null, read back
 * in the same order. livenessGestureActions is worked out from disableLivenessGesture on each
 * read, not stored.
 */
package io.talbevo.sdk.core.specifications

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.LivenessAction
import io.talbevo.sdk.core.domain.model.LivenessGesture
import io.talbevo.sdk.core.domain.model.ObfuscationType
import java.io.Serializable

/**
 * The face step of a session. Match levels of 0 leave the server's default; [matchLevels] is the
 * query string the builders put together from the per-document levels. [isReading] and [isLookup]
 * tell which document the face is matched against.
 */
class FacialRecognitionSpecification() : Parcelable, Serializable {
    /**
     * Three unless the caller sets another count, here or through the parcel.
     */
    var maxAttempts: Int = 3
    var allowClosedEyes: Boolean = false
    var minimumMatchLevel: Int = 0
    var scanMinimumMatchLevel: Int = 0
    var readMinimumMatchLevel: Int = 0
    var lookupMinimumMatchLevel: Int = 0
    var matchLevels: String = ""
    var enableActiveLiveness: Boolean = false
    /**
     * Null keeps every gesture in livenessGestureActions; a set value removes only that gesture's
     * actions.
     */
    var disableLivenessGesture: LivenessGesture? = null
    var auditTrailImageObfuscationType: ObfuscationType? = null
    var enableOneToNVerification: Boolean = false
    var enrollFace: Boolean = false
    var isReading: Boolean = false
    var isLookup: Boolean = false

    /** The legacy configuration's flag: whether the face is enrolled. */
    constructor(enrollFace: Boolean) : this() {
        this.enrollFace = enrollFace
    }

    /** The actions of every liveness gesture but the disabled one. */
    val livenessGestureActions: List<LivenessAction>
        get() = LivenessGesture.values().filter { it != disableLivenessGesture }.flatMap { it.toActions() }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(maxAttempts)
        out.writeInt(if (allowClosedEyes) 1 else 0)
        out.writeInt(minimumMatchLevel)
        out.writeInt(scanMinimumMatchLevel)
        out.writeInt(readMinimumMatchLevel)
        out.writeInt(lookupMinimumMatchLevel)
        out.writeString(matchLevels)
        out.writeInt(if (enableActiveLiveness) 1 else 0)
        // A null enum is written as a null string, so createFromParcel can restore it as null
        // instead of a constant.
        out.writeString(disableLivenessGesture?.name)
        out.writeString(auditTrailImageObfuscationType?.name)
        out.writeInt(if (enableOneToNVerification) 1 else 0)
        out.writeInt(if (enrollFace) 1 else 0)
        out.writeInt(if (isReading) 1 else 0)
        out.writeInt(if (isLookup) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FacialRecognitionSpecification> {
            // Fields are read back in exactly the order writeToParcel wrote them; a new field has
            // to go in at the same place in both, or every later field is misread.
            override fun createFromParcel(parcel: Parcel) = FacialRecognitionSpecification().apply {
                maxAttempts = parcel.readInt()
                allowClosedEyes = parcel.readInt() != 0
                minimumMatchLevel = parcel.readInt()
                scanMinimumMatchLevel = parcel.readInt()
                readMinimumMatchLevel = parcel.readInt()
                lookupMinimumMatchLevel = parcel.readInt()
                // A null string falls back to the empty default.
                matchLevels = parcel.readString() ?: ""
                enableActiveLiveness = parcel.readInt() != 0
                disableLivenessGesture = parcel.readString()?.let { LivenessGesture.valueOf(it) }
                auditTrailImageObfuscationType = parcel.readString()?.let { ObfuscationType.valueOf(it) }
                enableOneToNVerification = parcel.readInt() != 0
                enrollFace = parcel.readInt() != 0
                isReading = parcel.readInt() != 0
                isLookup = parcel.readInt() != 0
            }

            override fun newArray(size: Int): Array<FacialRecognitionSpecification?> = arrayOfNulls(size)
        }
    }
}
