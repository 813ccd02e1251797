/*
 * Holds a live image and an optional audit-trail image under Gson field names. equals and hashCode
 * are overridden so the arrays compare by content, since data-class equality would compare array
 * references.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class FaceValidateRequest(
  @SerializedName("liveImage1")
  val liveImage1: ByteArray,
  @SerializedName("auditTrailImage")
  val auditTrailImage: ByteArray?
) {
   override fun equals(other: Any?): Boolean {
     if (this === other) return true
     if (other?.javaClass != this.javaClass) return false
     val request = other as FaceValidateRequest
     if (!liveImage1.contentEquals(request.liveImage1)) return false
    // Two null audit images match, but a null one never matches a non-null one.
    if (auditTrailImage != null) {
       if (request.auditTrailImage != null) {
         if (!auditTrailImage.contentEquals(request.auditTrailImage)) return false
      } else  {
         return false
      }
    } else if (request.auditTrailImage != null) {
       return false
    }
     return true
  }
   override fun hashCode(): Int {
     val result = liveImage1.contentHashCode()
     val hashCode = if (auditTrailImage != null) auditTrailImage.contentHashCode()
    else 0
     // For example, a live hash of 2 and no audit image give 2*31+0 = 62.
     return result*31 + hashCode
  }
}
