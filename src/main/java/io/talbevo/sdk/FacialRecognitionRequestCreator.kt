/*
 * Rebuilds a FacialRecognitionRequest from a Parcel by reading the values in exactly the order
 * writeToParcel wrote them, and hands the nested specification to that type's own creator.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification

class FacialRecognitionRequestCreator : Parcelable.Creator<FacialRecognitionRequest> {
    override fun createFromParcel(parcel: Parcel): FacialRecognitionRequest {
        val nonce = parcel.readString()
        val sessionId = parcel.readString()
        val faceRecognitionService = parcel.readInt() != 0
        val specs = FacialRecognitionSpecification.CREATOR.createFromParcel(parcel)
        val enrollmentIdentifier = parcel.readString()
        val disableUIOverlay = parcel.readInt() != 0

        return FacialRecognitionRequest(
            facialRecognitionSpecification = specs,
            nonce = nonce!!,
            sessionId = sessionId!!,
            enrollmentIdentifier = enrollmentIdentifier!!,
            faceRecognitionService = faceRecognitionService,
            disableUIOverlay = disableUIOverlay
        )
    }

    /**
     * The array's slots all start as null.
     */
    override fun newArray(size: Int): Array<FacialRecognitionRequest?> {
        return arrayOfNulls(size)
    }
}
