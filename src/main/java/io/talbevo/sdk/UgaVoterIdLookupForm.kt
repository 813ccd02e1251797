/*
 * Describes a one-page lookup form for UGA_VOTER_ID asking for document number, first name and
 * last name: first resets to page 0, next returns an empty list once no page remains, and endpoint
 * picks the URL listed for the current page. Any other document type gets no pages, so first and
 * currentStep throw IndexOutOfBoundsException.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

class UgaVoterIdLookupForm(override val documentType: DocumentType) : FormStep {
    var stepIndex = 0
    var steps = when (documentType) {
        DocumentType.UGA_VOTER_ID -> listOf(
            listOf(FormField("documentNumber", R.string.uq_lookup_uga_voter_id_placeholder_text_document_number, R.string.uq_lookup_uga_voter_id_feedback_text_document_number, FieldType.STRING),
                FormField("firstName", R.string.uq_lookup_uga_voter_id_id_placeholder_text_first_name, R.string.uq_lookup_uga_voter_id_id_feedback_text_first_name, FieldType.STRING),
                FormField("lastName", R.string.uq_lookup_uga_voter_id_placeholder_text_last_name, R.string.uq_lookup_uga_voter_id_feedback_text_last_name, FieldType.STRING))
        )
        else -> listOf()
    }

    override val endpoint: String
        get() = when (documentType) {
            DocumentType.UGA_VOTER_ID -> listOf("api/v2/id/lookup/uga/voter/id")[stepIndex]
            else -> ""
        }

    override var formData: Map<String, Any?> = mutableMapOf()

    override fun first(): List<FormField> {
        stepIndex = 0
        return steps[stepIndex]
    }

    override fun next(): List<FormField> {
        // With a single page, stepIndex + 1 equals steps.size, so next never advances and
        // stepIndex stays 0.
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
