/*
 * Builds the form steps for a document lookup and walks a cursor through them. For each of the
 * three supported document types, the steps list holds one step, and that step holds the fields
 * shown together: a name, string resources for the label and the feedback, and a field type.
 * first() resets the cursor, and next() moves it forward. currentStep and endpoint both read the
 * same cursor, so the endpoint always belongs to the step being shown. Any other document type
 * gets no steps and an empty endpoint, so callers must not call first() or currentStep for such a
 * type, because indexing the empty list throws.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

class DocumentFormSteps(override val documentType: DocumentType) : FormStep {

    /**
     * Cursor into both steps and the per-type endpoint lists. Only first() and next() move it, and
     * it never goes past the last step.
     */
    private var stepIndex: Int = 0

    /**
     * The outer list gives the steps in order, and each inner list holds the fields of one step.
     * It is assigned once, in init.
     */
    private var steps: List<List<FormField>> = emptyList()

    /**
     * Starts as an empty mutable map, and no code in this class writes to it.
     */
    override var formData: Map<String, Any?> = mutableMapOf()

    init {
        steps = when (documentType) {
            DocumentType.GHA_SSNIT -> listOf(
                listOf(
                    FormField(
                        name = "fullName",
                        label = R.string.uq_lookup_gha_ssni_placeholder_text_full_name,
                        feedback = R.string.uq_lookup_gha_ssni_feedback_text_full_name,
                        type = FieldType.STRING
                    ),
                    FormField(
                        name = "dateOfBirth",
                        label = R.string.uq_lookup_gha_ssni_placeholder_text_date_of_birth,
                        feedback = R.string.uq_lookup_gha_ssni_feedback_text_date_of_birth,
                        type = FieldType.DATE
                    ),
                    FormField(
                        name = "socialSecurityNumber",
                        label = R.string.uq_lookup_gha_ssni_placeholder_text_socials_security_number,
                        feedback = R.string.uq_lookup_gha_ssni_feedback_text_social_security_number,
                        type = FieldType.STRING
                    )
                )
            )

            DocumentType.GHA_DL -> listOf(
                listOf(
                    FormField(
                        name = "fullName",
                        label = R.string.uq_lookup_gha_dl_placeholder_text_full_name,
                        feedback = R.string.uq_lookup_gha_dl_feedback_text_full_name,
                        type = FieldType.STRING
                    ),
                    FormField(
                        name = "dateOfBirth",
                        label = R.string.uq_lookup_gha_dl_placeholder_text_date_of_birth,
                        feedback = R.string.uq_lookup_gha_dl_feedback_text_date_of_birth,
                        type = FieldType.DATE
                    ),
                    FormField(
                        name = "licenseNumber",
                        label = R.string.uq_lookup_gha_dl_placeholder_text_license_number,
                        feedback = R.string.uq_lookup_gha_dl_feedback_text_license_number,
                        type = FieldType.STRING
                    )
                )
            )

            // The voter ID field takes exactly 10 characters, because minLength and maxLength are
            // both 10.
            DocumentType.GHA_VOTER_ID -> listOf(
                listOf(
                    FormField(
                        name = "voterId",
                        label = R.string.uq_lookup_gha_voter_id_placeholder_text_voter_id,
                        feedback = R.string.uq_lookup_gha_voter_id_feedback_text_voter_id,
                        type = FieldType.STRING,
                        minLength = 10,
                        maxLength = 10
                    ),
                    FormField(
                        name = "fullName",
                        label = R.string.uq_lookup_gha_voter_id_placeholder_text_full_name,
                        feedback = R.string.uq_lookup_gha_voter_id_feedback_text_full_name,
                        type = FieldType.STRING
                    ),
                )
            )

            else -> emptyList()
        }
    }

    /**
     * Each per-type list is indexed by stepIndex, so it needs one entry per step. With one entry
     * and one step, the index can only be 0.
     */
    override val endpoint: String get() = when (documentType) {
        DocumentType.GHA_SSNIT -> listOf(
            "api/v2/id/lookup/gha/ssnit"
        )[stepIndex]

        DocumentType.GHA_DL -> listOf(
            "api/v2/id/lookup/gha/dl"
        )[stepIndex]

        DocumentType.GHA_VOTER_ID -> listOf(
            "api/v2/id/lookup/gha/voter/id"
        )[stepIndex]

        else -> ""
    }

    override val currentStep get() = steps[stepIndex]

    override fun first(): List<FormField> {
        stepIndex = 0
        return steps[stepIndex]
    }

    /**
     * Returns an empty list when no later step exists, and leaves the cursor where it is. For
     * example, with one step and stepIndex 0, the test 0 + 1 < 1 fails, so the call returns
     * emptyList() and the cursor stays at 0.
     */
    override fun next(): List<FormField> {
        return if (stepIndex + 1 < steps.size) {
            stepIndex++
            steps[stepIndex]
        } else {
            emptyList()
        }
    }

}
