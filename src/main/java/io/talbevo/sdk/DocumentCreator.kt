/*
 * Rebuilds a Document from a Parcel by reading its fields one after another. The reads must follow
 * the writer's order exactly, because a Parcel carries no field names. Named arguments are
 * evaluated in the order they are written, so the argument order below is the read order.
 */
package io.talbevo.sdk

import android.os.Parcel
import android.os.Parcelable
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.specifications.ReadingSpecification

/** Reads a [Document] back in the order Document.writeToParcel writes it. */
class DocumentCreator : Parcelable.Creator<Document> {
    override fun createFromParcel(parcel: Parcel): Document {
        // Each nullable field is preceded by an int flag: 0 means null and nothing more is read
        // for it, and any other value means the value follows. Booleans are stored as ints, with
        // non-zero meaning true.
        return Document(
            documentType = if (parcel.readInt() == 0) null else DocumentType.valueOf(parcel.readString()!!),
            isHelpPageVisible = parcel.readInt() != 0,
            readingConfiguration = if (parcel.readInt() == 0) null else ReadingSpecification.CREATOR.createFromParcel(parcel),
            faceScanMinimumMatchLevel = parcel.readInt(),
            faceReadMinimumMatchLevel = parcel.readInt(),
            isExpiredDocumentAllowed = parcel.readInt() != 0,
            isFrontSideReviewEnabled = parcel.readInt() != 0,
            isBackSideReviewEnabled = parcel.readInt() != 0,
            isUploadEnabled = parcel.readInt() != 0,
            isQualityPhotoDetectionEnabled = parcel.readInt() != 0,
            minimumAge = parcel.readInt()
        )
    }

    override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
}
