package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

/**
 * South African ID lookup: one page with the 13-digit identity number. Other types get no pages,
 * so first() and currentStep throw for them.
 */
class ZafIdLookupForm(override val documentType: DocumentType) : FormStep {
    var stepIndex = 0
    var steps = when (documentType) {
        DocumentType.ZAF_ID -> listOf(
            listOf(FormField("identityNumber", R.string.uq_lookup_zaf_id_placeholder_identity_number, R.string.uq_lookup_zaf_id_feedback_text_identity_number, FieldType.NUMBER, minLength = 13, maxLength = 13))
        )
        else -> listOf()
    }

    override val endpoint: String
        get() = when (documentType) {
            // One endpoint per page, picked by stepIndex.
            DocumentType.ZAF_ID -> listOf("api/v2/id/lookup/zaf/id")[stepIndex]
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
