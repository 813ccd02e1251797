/*
 * Holds the raw byte contents of the COM, SOD and several DG files. Equality, hashing and printing
 * all work on array contents rather than array references. Only dG14File may be null.
 */
package io.talbevo.sdk

class NldDlData(
    val comFile: ByteArray,
    val sodFile: ByteArray,
    val dG1File: ByteArray,
    val dG5File: ByteArray,
    val dG6File: ByteArray,
    val dG12File: ByteArray,
    val dG13File: ByteArray,
    val dG14File: ByteArray?
) {
    /**
     * Compares every array element by element. A null dG14File equals only another null dG14File.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NldDlData

        if (!comFile.contentEquals(other.comFile)) return false
        if (!sodFile.contentEquals(other.sodFile)) return false
        if (!dG1File.contentEquals(other.dG1File)) return false
        if (!dG5File.contentEquals(other.dG5File)) return false
        if (!dG6File.contentEquals(other.dG6File)) return false
        if (!dG12File.contentEquals(other.dG12File)) return false
        if (!dG13File.contentEquals(other.dG13File)) return false
        if (!dG14File.contentEquals(other.dG14File)) return false

        return true
    }

    /**
     * Folds each content hash in field order with multiplier 31, so equal contents give equal
     * hashes, and a null dG14File adds 0. For example, two fields hashing to 1 and 2 would give
     * 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = comFile.contentHashCode()
        result = 31 * result + sodFile.contentHashCode()
        result = 31 * result + dG1File.contentHashCode()
        result = 31 * result + dG5File.contentHashCode()
        result = 31 * result + dG6File.contentHashCode()
        result = 31 * result + dG12File.contentHashCode()
        result = 31 * result + dG13File.contentHashCode()
        result = 31 * result + (dG14File?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Prints every byte of each array, so the output grows with file size. A null dG14File prints
     * as null.
     */
    override fun toString(): String {
        return "NldDLData(comFile=${comFile.contentToString()}, sodFile=${sodFile.contentToString()}, dG1File=${dG1File.contentToString()}, dG5File=${dG5File.contentToString()}, dG6File=${dG6File.contentToString()}, dG12File=${dG12File.contentToString()}, dG13File=${dG13File.contentToString()}, dG14File=${dG14File.contentToString()})"
    }
}
