package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

/**
 * A document's lookup form, shown one step at a time: each step is a list of fields sent together
 * to that step's endpoint. LookupActivity picks the implementation by document type.
 */
interface FormStep {
    val documentType: DocumentType

    /** The path the current step's fields are posted to. */
    val endpoint: String

    /** The values entered so far; hidden fields of the next step are filled into it. */
    var formData: Map<String, Any?>

    /** The fields of the current step. */
    val currentStep: List<FormField>

    /** Goes back to the first step and returns its fields. */
    fun first(): List<FormField>

    /** Moves to the next step and returns its fields, or an empty list when there is none. */
    fun next(): List<FormField>
}
