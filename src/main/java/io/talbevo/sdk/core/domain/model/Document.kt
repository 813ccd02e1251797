/*
 * Holds the settings for reading one document and flattens them into an Android Parcel in a fixed
 * order. Nullable fields are preceded by a 0/1 presence flag. CREATOR supplies the reverse
 * direction, and it must read values in exactly the order writeToParcel writes them.
 */
package io.talbevo.sdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

import io.talbevo.sdk.DocumentCreator
import io.talbevo.sdk.core.specifications.ReadingSpecification

import java.io.Serializable

class Document(
        var documentType: DocumentType? = null,
        var isHelpPageVisible: Boolean = true,
        var readingConfiguration: ReadingSpecification? = null,
        var faceScanMinimumMatchLevel: Int = 0,
        var faceReadMinimumMatchLevel: Int = 0,
        var isExpiredDocumentAllowed: Boolean = false,
        var isFrontSideReviewEnabled: Boolean = false,
        var isBackSideReviewEnabled: Boolean = false,
        var isUploadEnabled: Boolean = false,
        var isQualityPhotoDetectionEnabled: Boolean = true,
        var minimumAge: Int = -1
) : Parcelable, Serializable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = DocumentCreator()
    }

    // Zero reports no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag comes first so the reader knows whether a value follows. The enum is written by
        // its name, so renaming a constant changes what is stored.
        if (documentType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(documentType!!.name)
        }
        // Booleans are written as ints, 1 for true and 0 for false.
        out.writeInt(if (isHelpPageVisible) 1 else 0)
        if (readingConfiguration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested specification writes itself into this same parcel, so its data sits
            // between the help-page flag and the match levels.
            readingConfiguration!!.writeToParcel(out, flags)
        }
        out.writeInt(faceScanMinimumMatchLevel)
        out.writeInt(faceReadMinimumMatchLevel)
        out.writeInt(if (isExpiredDocumentAllowed) 1 else 0)
        out.writeInt(if (isFrontSideReviewEnabled) 1 else 0)
        out.writeInt(if (isBackSideReviewEnabled) 1 else 0)
        out.writeInt(if (isUploadEnabled) 1 else 0)
        out.writeInt(if (isQualityPhotoDetectionEnabled) 1 else 0)
        out.writeInt(minimumAge)
    }

}
