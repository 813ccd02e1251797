/*
 * Holds the settings for one form input as an immutable data class. Each optional limit is null
 * when unset, and the date pattern defaults to yyyy-MM-dd.
 */
package io.talbevo.sdk

data class FormField(
    val name: String,
    val label: Int,
    val feedback: Int,
    val type: FieldType,
    val dateFormat: String = "yyyy-MM-dd",
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val expiresIn: Int? = null,
    val feedbackTimeRemaining: Int? = null,
    val feedbackTimeExpired: Int? = null,
    val format: String? = null
)

/** The form screen's name for a field definition. */
typealias LookupField = FormField
