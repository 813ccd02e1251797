/*
 * Holds six document files as byte arrays and compares them by content rather than by array
 * reference.
 */
package io.talbevo.sdk

data class IdData(
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG2File: ByteArray,
    val dG11File: ByteArray,
    val dG12File: ByteArray,
    val dG15File: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as IdData
        if (!sodFile.contentEquals(other.sodFile)) return false
        if (!dG1File.contentEquals(other.dG1File)) return false
        if (!dG2File.contentEquals(other.dG2File)) return false
        if (!dG11File.contentEquals(other.dG11File)) return false
        if (!dG12File.contentEquals(other.dG12File)) return false
        if (!dG15File.contentEquals(other.dG15File)) return false
        return true
    }

    /**
     * Only sodFile, dG1File and dG2File feed the hash. The other three are checked only in equals,
     * so records that differ only there share a hash but are still unequal.
     */
    override fun hashCode(): Int {
        var result = sodFile.contentHashCode() * 31
        result = HashUtils.combineHash(dG1File, result, 31)
        result = dG2File.contentHashCode() + result
        return result
    }
}
