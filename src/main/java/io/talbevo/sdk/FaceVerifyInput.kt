/*
 * Holds the input for a face verification call: an enrollment identifier, one live image and an
 * optional audit-trail image, with the JSON keys set by the SerializedName annotations. Arrays
 * compare by reference, so equals and hashCode are overridden to compare the image bytes by
 * content instead.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class FaceVerifyInput(
    @SerializedName("enrollmentIdentifier")
    val enrollmentIdentifier: String,
    @SerializedName("liveImage1")
    val liveImage1: ByteArray,
    @SerializedName("auditTrailImage")
    val auditTrailImage: ByteArray?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FaceVerifyInput

        if (enrollmentIdentifier != other.enrollmentIdentifier) return false
        if (!liveImage1.contentEquals(other.liveImage1)) return false
        // Two null audit images count as equal, while one null and one present image never do.
        if (auditTrailImage != null) {
            if (other.auditTrailImage == null) return false
            if (!auditTrailImage.contentEquals(other.auditTrailImage)) return false
        } else if (other.auditTrailImage != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enrollmentIdentifier.hashCode()
        result = 31 * result + liveImage1.contentHashCode()
        result = 31 * result + (auditTrailImage?.contentHashCode() ?: 0)
        return result
    }
}
