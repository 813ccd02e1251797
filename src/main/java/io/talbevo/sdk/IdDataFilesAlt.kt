/*
 * Same six-array holder as IdDataFiles, with content-based equality, hashing and printing. Because
 * equals checks the exact class, an instance of this type never equals an IdDataFiles.
 */
package io.talbevo.sdk

internal class IdDataFilesAlt(
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG2File: ByteArray,
    val dG11File: ByteArray,
    val dG12File: ByteArray,
    val dG14File: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or other-class argument returns false here, before the cast.
        if (javaClass != other?.javaClass) return false

        other as IdDataFilesAlt

        if (!sodFile.contentEquals(other.sodFile)) return false
        if (!dG1File.contentEquals(other.dG1File)) return false
        if (!dG2File.contentEquals(other.dG2File)) return false
        if (!dG11File.contentEquals(other.dG11File)) return false
        if (!dG12File.contentEquals(other.dG12File)) return false
        if (!dG14File.contentEquals(other.dG14File)) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash combines sodFile, dG1File and dG2File with multiplier 31. The remaining arrays
        // are left out, which keeps the hash consistent with equals but allows collisions.
        var result = sodFile.contentHashCode()
        result = 31 * result + dG1File.contentHashCode()
        result = 31 * result + dG2File.contentHashCode()
        return result
    }

    override fun toString(): String {
        // Prints all six arrays in full under the label IdData.
        return "IdData(sodFile=${sodFile.contentToString()}, dG1File=${dG1File.contentToString()}, dG2File=${dG2File.contentToString()}, dG11File=${dG11File.contentToString()}, dG12File=${dG12File.contentToString()}, dG14File=${dG14File.contentToString()})"
    }
}
