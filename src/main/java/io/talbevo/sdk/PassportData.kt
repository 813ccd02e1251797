/*
 * Holds six passport data files as byte arrays, compared by content, so two instances with equal
 * bytes are equal and hash alike even when the arrays are separate objects.
 */
package io.talbevo.sdk

data class PassportData(
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG2File: ByteArray,
    val dG11File: ByteArray,
    val dG12File: ByteArray,
    val dG14File: ByteArray,
) {
   override fun equals(other: Any?): Boolean {
     if (this === other) return true
     if (other?.javaClass != this.javaClass) return false
     val response = other as PassportData
     if (!sodFile.contentEquals(response.sodFile)) return false
     if (!dG1File.contentEquals(response.dG1File)) return false
     if (!dG2File.contentEquals(response.dG2File)) return false
     if (!dG11File.contentEquals(response.dG11File)) return false
     if (!dG12File.contentEquals(response.dG12File)) return false
     if (!dG14File.contentEquals(response.dG14File)) return false
     return true
  }
   /**
    * The first five files are passed in turn, with the running result and 31, to
    * HashUtils.combineHash. dG14File's hash is then added last with no multiplier.
    */
   override fun hashCode(): Int {
     val result = sodFile.contentHashCode() * 31
     val result2 = HashUtils.combineHash(dG1File, result, 31)
     val result3 = HashUtils.combineHash(dG2File, result2, 31)
     val result4 = HashUtils.combineHash(dG11File, result3, 31)
     val result5 = HashUtils.combineHash(dG12File, result4, 31)
     return result5 + dG14File.contentHashCode()
  }
}
