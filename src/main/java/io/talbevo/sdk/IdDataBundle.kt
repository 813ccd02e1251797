/*
 * Carries the raw bytes of a document's security object and five data groups. It overrides the
 * data-class defaults so that the arrays compare, hash and print by content rather than by
 * reference.
 */
package io.talbevo.sdk

data class IdDataBundle(
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG2File: ByteArray,
    val dG11File: ByteArray,
    val dG12File: ByteArray,
    val dG15File: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, then compares each array with contentEquals and stops at
        // the first difference.
        if (javaClass != other?.javaClass) return false
        other as IdDataBundle
        if (!sodFile.contentEquals(other.sodFile)) return false
        if (!dG1File.contentEquals(other.dG1File)) return false
        if (!dG2File.contentEquals(other.dG2File)) return false
        if (!dG11File.contentEquals(other.dG11File)) return false
        if (!dG12File.contentEquals(other.dG12File)) return false
        if (!dG15File.contentEquals(other.dG15File)) return false
        return true
    }

    // Only the first three files contribute to the hash
    override fun hashCode(): Int {
        // This stays consistent with equals, since equal bundles share these three arrays. Bundles
        // that differ only in dG11File, dG12File or dG15File hash alike.
        var result = sodFile.contentHashCode()
        result = 31 * result + dG1File.contentHashCode()
        result = 31 * result + dG2File.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "IdData(" +
                "sodFile=${sodFile.contentToString()}, " +
                "dG1File=${dG1File.contentToString()}, " +
                "dG2File=${dG2File.contentToString()}, " +
                "dG11File=${dG11File.contentToString()}, " +
                "dG12File=${dG12File.contentToString()}, " +
                "dG15File=${dG15File.contentToString()})"
    }
}
