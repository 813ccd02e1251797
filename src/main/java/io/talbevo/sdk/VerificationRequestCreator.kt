/*
 * Rebuilds SessionParams3 from a Parcel by reading values in a fixed sequence: a counted document
 * list, strings, int-encoded flags, and optional specifications, each preceded by a presence
 * marker. Parcel values carry no names, so this read order must match the order in which the
 * writing side wrote them.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import io.talbevo.sdk.core.specifications.LookupSpecification

internal class VerificationRequestCreator : Parcelable.Creator<SessionParams3> {
    override fun createFromParcel(parcel: Parcel): SessionParams3 {
        // The count prefix is read first: for example, 2 means two Document records follow, each
        // consumed in turn by Document.CREATOR.
        val count = parcel.readInt()
        val documents = ArrayList<Document>(count).apply {
            repeat(count) { add(Document.CREATOR.createFromParcel(parcel)) }
        }
        val authorizationToken = parcel.readString()
        val nonce = parcel.readString()
        // Booleans are stored as ints, and any non-zero value reads as true.
        val faceCaptureEnabled = parcel.readInt() != 0
        // A 0 marker means the spec was absent and nothing more is read for it; otherwise that
        // spec's CREATOR consumes its own fields.
        val facialRecognitionSpecification = if (parcel.readInt() == 0) null
        else FacialRecognitionSpecification.CREATOR.createFromParcel(parcel)
        val backgroundCheckSpecification = if (parcel.readInt() == 0) null
        else BackgroundCheckSpecification.CREATOR.createFromParcel(parcel)
        val sanctionsAndPep = if (parcel.readInt() == 0) null
        else LookupSpecification.CREATOR.createFromParcel(parcel)
        val sessionId = parcel.readString()
        val userIdentifier = parcel.readString()
        val mobileNfcEnabled = parcel.readInt() != 0
        val selfieLivenessCheckerEnabled = parcel.readInt() != 0
        val isLookupEnabled = parcel.readInt() != 0

        // Values map by position: the second-to-last int becomes allowNonPhysicalDocuments and the
        // last becomes disableTamperingRejection.
        return SessionParams3(
            documentList = documents,
            authorizationToken = authorizationToken,
            nonce = nonce,
            enableLiveness = faceCaptureEnabled,
            facialRecognitionSpec = facialRecognitionSpecification,
            backgroundCheckSpec = backgroundCheckSpecification,
            lookupSpec = sanctionsAndPep,
            sessionId = sessionId,
            userIdentifier = userIdentifier,
            enableNfc = mobileNfcEnabled,
            allowNonPhysicalDocuments = selfieLivenessCheckerEnabled,
            disableTamperingRejection = isLookupEnabled
        )
    }

    /**
     * Required by Parcelable.Creator: returns an array of the given size with every slot null.
     */
    override fun newArray(size: Int): Array<SessionParams3?> {
        return arrayOfNulls(size)
    }
}
