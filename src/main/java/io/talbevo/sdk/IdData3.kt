/*
 * Holds the raw bytes of six files read from an identity document chip, with equals, hashCode and
 * toString rewritten to compare and print array contents rather than array references.
 */
package io.talbevo.sdk

internal data class IdData3(
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG2File: ByteArray,
    val dG11File: ByteArray,
    val dG12File: ByteArray,
    val dG15File: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or an object of another runtime class is never equal.
        if (javaClass != other?.javaClass) return false

        other as IdData3

        if (!sodFile.contentEquals(other.sodFile)) return false
        if (!dG1File.contentEquals(other.dG1File)) return false
        if (!dG2File.contentEquals(other.dG2File)) return false
        if (!dG11File.contentEquals(other.dG11File)) return false
        if (!dG12File.contentEquals(other.dG12File)) return false
        if (!dG15File.contentEquals(other.dG15File)) return false

        return true
    }

    // Only the first three files take part in the hash
    override fun hashCode(): Int {
        // This stays consistent with equals: equal objects match on all six arrays, so these three
        // hashes match too; objects differing only in the last three files share a hash.
        var result = sodFile.contentHashCode()
        result = 31 * result + dG1File.contentHashCode()
        result = 31 * result + dG2File.contentHashCode()
        return result
    }

    /**
     * Every byte of all six arrays is printed, so the string grows with file size; it is labelled
     * IdData.
     */
    override fun toString(): String =
        "IdData(sodFile=${sodFile.contentToString()}, dG1File=${dG1File.contentToString()}, dG2File=" +
            "${dG2File.contentToString()}, dG11File=${dG11File.contentToString()}, dG12File=${dG12File.contentToString()}" +
            ", dG15File=${dG15File.contentToString()})"
}
