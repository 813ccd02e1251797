/*
 * Holds the lookup form for one document type as an ordered list of steps, each a list of fields,
 * built once in init from the type. One step index selects both the fields shown (currentStep) and
 * the endpoint they go to, so each step stays paired with its endpoint. first moves back to step
 * zero. Types other than IND_PAN and IND_ID get no steps and an empty endpoint.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

class DocumentFormState(
    override val documentType: DocumentType
) : FormStep {

    /**
     * The outer list is the step order; the inner list holds the fields shown together at that
     * step.
     */
    private var steps: List<List<FormField>> = emptyList()

    /**
     * Indexes both steps and the per-type endpoint list, whose length matches that type's step
     * count.
     */
    private var stepIndex = 0

    override var formData: Map<String, Any?> = mutableMapOf()

    init {
        when (documentType) {
            DocumentType.IND_PAN -> {
                steps = listOf(
                    listOf(
                        FormField(
                            "documentNumber",
                            R.string.uq_lookup_ind_pan_placeholder_text_document_number,
                            R.string.uq_lookup_ind_pan_feedback_text_document_number,
                            FieldType.STRING
                        )
                    )
                )
            }

            // Two steps: the number first, then a 6-character OTP, with documentNumber and
            // requestId carried as hidden fields into the second request. The pattern "#### ####
            // ####" is 14 characters long, 12 digit slots plus two spaces, the same as minLength
            // and maxLength.
            DocumentType.IND_ID -> {
                steps = listOf(
                    listOf(
                        FormField(
                            "documentNumber",
                            R.string.uq_lookup_ind_id_placeholder_document_number,
                            R.string.uq_lookup_ind_id_feedback_text_document_number,
                            FieldType.NUMBER,
                            minLength = 14,
                            maxLength = 14,
                            format = "#### #### ####"
                        )
                    ),
                    listOf(
                        FormField(
                            "otp",
                            R.string.uq_lookup_ind_id_subtitle_text_otp,
                            R.string.uq_lookup_ind_id_feedback_text_otp,
                            FieldType.OTP,
                            minLength = 6, maxLength = 6,
                            feedbackTimeRemaining = R.string.uq_lookup_ind_id_feedback_text_time_remaining,
                            feedbackTimeExpired = R.string.uq_lookup_ind_id_feedback_text_time_expired
                        ),
                        FormField("documentNumber", R.string.uq_quit, R.string.uq_quit, FieldType.HIDDEN),
                        FormField("requestId", R.string.uq_quit, R.string.uq_quit, FieldType.HIDDEN)
                    )
                )
            }

            else -> {
                steps = emptyList()
            }
        }
    }

    /**
     * For IND_ID, step 0 goes to the otp path and step 1 to api/v2/id/lookup/ind/id. IND_PAN has
     * only index 0.
     */
    override val endpoint: String
        get() = when (documentType) {
            DocumentType.IND_ID -> listOf("api/v2/id/lookup/ind/id/otp", "api/v2/id/lookup/ind/id")[stepIndex]
            DocumentType.IND_PAN -> listOf("api/v2/id/lookup/ind/pan")[stepIndex]
            else -> ""
        }

    /**
     * Resets the index, so currentStep and endpoint also point at step zero afterwards.
     */
    override fun first(): List<FormField> {
        stepIndex = 0
        return steps[stepIndex]
    }

    override fun next(): List<FormField> {
        stepIndex = 0
        return if (stepIndex + 1 < steps.size)
            steps[++stepIndex]
        else
            emptyList()
    }

    override val currentStep: List<FormField>
        get() = steps[stepIndex]
}
