/*
 * Holds six raw byte files of an identity document: the sod file and the DG1, DG2, DG11, DG12 and
 * DG14 files. equals, hashCode and toString are overridden so the arrays are handled by content
 * rather than by reference.
 */
package io.talbevo.sdk

data class IdData2(
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG2File: ByteArray,
    val dG11File: ByteArray,
    val dG12File: ByteArray,
    val dG14File: ByteArray
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IdData2

        // All six arrays must match byte for byte. Equal objects still get equal hashes, because
        // the hash uses only some of these same arrays.
        if (!sodFile.contentEquals(other.sodFile)) return false
        if (!dG1File.contentEquals(other.dG1File)) return false
        if (!dG2File.contentEquals(other.dG2File)) return false
        if (!dG11File.contentEquals(other.dG11File)) return false
        if (!dG12File.contentEquals(other.dG12File)) return false
        if (!dG14File.contentEquals(other.dG14File)) return false

        return true
    }

    // Only the first three files take part in the hash
    override fun hashCode(): Int {
        var result = sodFile.contentHashCode()
        result = 31 * result + dG1File.contentHashCode()
        result = 31 * result + dG2File.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString lists every byte, so the output grows with the size of the files.
        return "IdData(sodFile=" + sodFile.contentToString() + ", dG1File=" + dG1File.contentToString() +
            ", dG2File=" + dG2File.contentToString() + ", dG11File=" + dG11File.contentToString() +
            ", dG12File=" + dG12File.contentToString() + ", dG14File=" + dG14File.contentToString() + ")"
    }
}
