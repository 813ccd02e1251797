package io.talbevo.sdk.core

/**
 * Internal class containing parsed MRZ data fields.
 */
internal data class ParsedMrzData(
    val documentCode: String,
    val documentNumber: String,
    val dateOfBirth: String,
    val dateOfExpiry: String,
    val mrzText: String
)
