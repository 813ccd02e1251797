/*
 * Holds one multipart upload part, with Gson names that match the property names. It compares
 * parts by content because the default data-class members would compare the byte array by
 * reference.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class MultipartFile(
    @SerializedName("fieldName")
    val fieldName: String,

    @SerializedName("fileName")
    val fileName: String,

    @SerializedName("contentType")
    val contentType: String,

    @SerializedName("file")
    val file: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MultipartFile
        if (fieldName != other.fieldName) return false
        if (fileName != other.fileName) return false
        // Two parts with equal bytes in distinct arrays are equal. The hashCode below mixes the
        // same four fields, so equal parts hash alike.
        if (!file.contentEquals(other.file)) return false
        if (contentType != other.contentType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fieldName.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + file.contentHashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every byte, so a large file gives a very long string.
        return "MultipartFile(fieldName=$fieldName, fileName=$fileName, file=${file.contentToString()}, contentType=$contentType)"
    }
}

/** Other names callers use for a multipart file part. */
typealias FilePart = MultipartFile
typealias File = MultipartFile
