/*
 * Holds eight raw byte arrays read from a UAE ID card and compares them by content, since a data
 * class alone would compare arrays by reference.
 */
package io.talbevo.sdk

data class UaeIdData(
    val dg1File: ByteArray,
    val dg2File: ByteArray,
    val dG3File: ByteArray,
    val dG5File: ByteArray,
    val dG6File: ByteArray,
    val dG7File: ByteArray,
    val app2DG2File: ByteArray,
    val app2DG3File: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UaeIdData
        // Arrays are checked in declaration order, and the first mismatch returns false. Equal
        // bytes in separate arrays count as equal.
        if (!dg1File.contentEquals(other.dg1File)) return false
        if (!dg2File.contentEquals(other.dg2File)) return false
        if (!dG3File.contentEquals(other.dG3File)) return false
        if (!dG5File.contentEquals(other.dG5File)) return false
        if (!dG6File.contentEquals(other.dG6File)) return false
        if (!dG7File.contentEquals(other.dG7File)) return false
        if (!app2DG2File.contentEquals(other.app2DG2File)) return false
        if (!app2DG3File.contentEquals(other.app2DG3File)) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes each array's content hash with factor 31, in the same order as equals. Changing an
        // array after using the object as a map key changes its hash.
        var result = dg1File.contentHashCode()
        result = 31 * result + dg2File.contentHashCode()
        result = 31 * result + dG3File.contentHashCode()
        result = 31 * result + dG5File.contentHashCode()
        result = 31 * result + dG6File.contentHashCode()
        result = 31 * result + dG7File.contentHashCode()
        result = 31 * result + app2DG2File.contentHashCode()
        result = 31 * result + app2DG3File.contentHashCode()
        return result
    }
}
