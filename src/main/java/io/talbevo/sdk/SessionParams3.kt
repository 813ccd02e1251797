/*
 * Packs a verification session's parameters for Android parcels and Java serialization.
 * writeToParcel writes fields in a fixed order: the document count and each document, then
 * strings, and booleans as 0/1 ints. Each optional spec is written as a 0/1 presence flag,
 * followed by its body only when present. Unparceling is done by VerificationRequestCreator, and
 * any reader must consume the values in exactly this order.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable

import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import io.talbevo.sdk.core.specifications.LookupSpecification

import java.io.Serializable

class SessionParams3(
    val documentList: ArrayList<Document>,
    val authorizationToken : String,
    val nonce: String,
    val enableLiveness: Boolean,
    val facialRecognitionSpec: FacialRecognitionSpecification?,
    val backgroundCheckSpec: BackgroundCheckSpecification?,
    val lookupSpec : LookupSpecification?,
    val sessionId: String,
    val userIdentifier: String,
    val enableNfc: Boolean,
    val allowNonPhysicalDocuments: Boolean,
    val disableTamperingRejection: Boolean
): Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so a reader knows how many documents follow, and an empty list
        // writes only 0.
        out.writeInt(documentList.size)
        for (doc in documentList) {
            doc.writeToParcel(out, flags)
        }
        out.writeString(authorizationToken)
        out.writeString(nonce)
        out.writeInt(if (enableLiveness) 1 else 0)
        // For example, a null facial spec followed by a present background spec writes 0, then 1
        // and the background spec body.
        if (facialRecognitionSpec == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            facialRecognitionSpec.writeToParcel(out, flags)
        }
        if (backgroundCheckSpec == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            backgroundCheckSpec.writeToParcel(out, flags)
        }
        if (lookupSpec == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            lookupSpec.writeToParcel(out, flags)
        }
        out.writeString(sessionId)
        out.writeString(userIdentifier)
        out.writeInt(if (enableNfc) 1 else 0)
        out.writeInt(if (allowNonPhysicalDocuments) 1 else 0)
        out.writeInt(if (disableTamperingRejection) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionParams3> = VerificationRequestCreator()
    }
}
