/*
 * Holds the five byte arrays of an ID read and compares, hashes and prints them by their contents.
 */
package io.talbevo.sdk

internal data class IdDataParts(
    val infoIndexPart: ByteArray,
    val infoDataPart: ByteArray,
    val photoIndexPart: ByteArray,
    val photoDataPart: ByteArray,
    val signatureDataPart: ByteArray
) {
    /**
     * A data class would compare array properties by reference, so this compares them by content.
     * Two instances whose infoIndexPart arrays are separate objects that both hold [1, 2] are
     * equal here, provided the other four parts also match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IdDataParts

        if (!infoIndexPart.contentEquals(other.infoIndexPart)) return false
        if (!infoDataPart.contentEquals(other.infoDataPart)) return false
        if (!photoIndexPart.contentEquals(other.photoIndexPart)) return false
        if (!photoDataPart.contentEquals(other.photoDataPart)) return false
        if (!signatureDataPart.contentEquals(other.signatureDataPart)) return false

        return true
    }

    /**
     * Combines the five content hashes with the factor 31, so instances that are equal under
     * equals get the same hash code.
     */
    override fun hashCode(): Int {
        var result = infoIndexPart.contentHashCode()
        result = 31 * result + infoDataPart.contentHashCode()
        result = 31 * result + photoIndexPart.contentHashCode()
        result = 31 * result + photoDataPart.contentHashCode()
        result = 31 * result + signatureDataPart.contentHashCode()
        return result
    }

    override fun toString(): String =
        "IdData(infoIndexPart=${infoIndexPart.contentToString()}, infoDataPart=${infoDataPart.contentToString()}" +
            ", photoIndexPart=${photoIndexPart.contentToString()}, photoDataPart=${photoDataPart.contentToString()}" +
            ", signatureDataPart=${signatureDataPart.contentToString()})"
}
