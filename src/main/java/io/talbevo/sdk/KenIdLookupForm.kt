/*
 * Describes a one-page lookup form for KEN_ID asking for an identity number: first resets to page
 * 0, next returns an empty list once no page remains, and endpoint picks the URL for the current
 * page. Any other document type gets no pages, so first and currentStep throw
 * IndexOutOfBoundsException.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

class KenIdLookupForm(override val documentType: DocumentType) : FormStep {
    var stepIndex = 0
    var steps = when (documentType) {
        DocumentType.KEN_ID -> listOf(
            listOf(FormField("identityNumber", R.string.uq_lookup_ken_id_placeholder_identity_number, R.string.uq_lookup_ken_id_feedback_text_identity_number, FieldType.NUMBER))
        )
        else -> listOf()
    }

    override val endpoint: String
        get() = when (documentType) {
            DocumentType.KEN_ID -> listOf("api/v2/id/lookup/ken/id")[stepIndex]
            else -> ""
        }

    override var formData: Map<String, Any?> = mutableMapOf()

    override fun first(): List<FormField> {
        stepIndex = 0
        return steps[stepIndex]
    }

    override fun next(): List<FormField> {
        return if (stepIndex + 1 < steps.size) {
            steps[++stepIndex]
        } else {
            listOf()
        }
    }

    override val currentStep: List<FormField> get() {
        return steps[stepIndex]
    }
}
