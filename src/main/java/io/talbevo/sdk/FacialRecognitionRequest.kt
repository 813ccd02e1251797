/*
 * Carries the parameters of a facial recognition run so it can be passed on either by Java
 * serialization or as a Parcelable. writeToParcel fixes a field order that
 * FacialRecognitionRequestCreator reads back in the same sequence, so a change to one must be made
 * to the other as well.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import java.io.Serializable

class FacialRecognitionRequest : Serializable, Parcelable {
    val facialRecognitionSpecification: FacialRecognitionSpecification
    val nonce: String
    val sessionId: String
    val faceRecognitionService: Boolean
    val fetchResult: Boolean
    val enrollmentIdentifier: String

    constructor(
        facialRecognitionSpecification: FacialRecognitionSpecification,
        nonce: String,
        sessionId: String,
        enrollmentIdentifier: String,
        faceRecognitionService: Boolean,
        disableUIOverlay: Boolean
    ) {
        this.facialRecognitionSpecification = facialRecognitionSpecification
        this.nonce = nonce
        this.sessionId = sessionId
        this.faceRecognitionService = faceRecognitionService
        this.enrollmentIdentifier = enrollmentIdentifier
        // fetchResult takes the value passed as disableUIOverlay, and the creator passes it back
        // under that name.
        this.fetchResult = disableUIOverlay
    }

    /**
     * The order is nonce, session id, service flag, specification, enrollment identifier, then
     * fetch-result flag. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nonce)
        dest.writeString(sessionId)
        dest.writeInt(if (faceRecognitionService) 1 else 0)
        // The specification writes its own fields at this point in the stream, and the creator
        // reads them back at the same position.
        facialRecognitionSpecification.writeToParcel(dest, flags)
        dest.writeString(enrollmentIdentifier)
        dest.writeInt(if (fetchResult) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a static Java field, which is how Android finds the creator when
         * it unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FacialRecognitionRequest> = FacialRecognitionRequestCreator()
    }
}
