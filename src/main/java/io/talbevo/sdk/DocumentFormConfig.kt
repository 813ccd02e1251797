/*
 * Supplies the lookup form for one Nigerian document type. The init block picks the field groups
 * (steps) by documentType, and endpoint maps the same type to its API path. first and next move
 * the shared stepIndex, which both currentStep and endpoint read. Each configured type has exactly
 * one step, so next returns an empty list whenever it is called.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

class DocumentFormConfig(override val documentType: DocumentType) : FormStep {

	/**
	 * Declared as a read-only Map but created mutable, and the property itself can be replaced.
	 */
	override var formData: Map<String, Any?> = mutableMapOf()
	/**
	 * This stays empty for unlisted document types, so currentStep and first then throw
	 * IndexOutOfBoundsException.
	 */
	private var steps: List<List<FormField>> = listOf()
	private var stepIndex: Int = 0

	init {
		when (documentType) {
			DocumentType.NGA_VOTER_ID -> {
				steps = listOf(
					listOf(
						FormField(
							name = "identityNumber",
							label = R.string.uq_lookup_nga_voter_id_placeholder_text_identity_number,
							feedback = R.string.uq_lookup_nga_voter_id_feedback_text_identity_number,
							type = FieldType.STRING
						),
						FormField(
							name = "firstName",
							label = R.string.uq_lookup_nga_voter_id_placeholder_text_first_name,
							feedback = R.string.uq_lookup_nga_voter_id_feedback_text_first_name,
							type = FieldType.STRING
						),
						FormField(
							name = "lastName",
							label = R.string.uq_lookup_nga_voter_id_placeholder_text_last_name,
							feedback = R.string.uq_lookup_nga_voter_id_feedback_text_last_name,
							type = FieldType.STRING
						),
						FormField(
							name = "dateOfBirth",
							label = R.string.uq_lookup_nga_voter_id_placeholder_text_date_of_birth,
							feedback = R.string.uq_lookup_nga_voter_id_feedback_text_date_of_birth,
							type = FieldType.DATE
						)
					)
				)
			}

			// The NIN must be exactly 13 digits.
			DocumentType.NGA_NIN -> {
				steps = listOf(
					listOf(
						FormField(
							name = "nin",
							label = R.string.uq_lookup_nga_nin_placeholder_text_nin,
							feedback = R.string.uq_lookup_nga_nin_feedback_text_nin,
							type = FieldType.NUMBER,
							minLength = 13,
							maxLength = 13,
							format = "#### ### ####"
						),
						FormField(
							name = "firstName",
							label = R.string.uq_lookup_nga_nin_placeholder_text_first_name,
							feedback = R.string.uq_lookup_nga_nin_feedback_text_first_name,
							type = FieldType.STRING
						),
						FormField(
							name = "lastName",
							label = R.string.uq_lookup_nga_nin_placeholder_text_last_name,
							feedback = R.string.uq_lookup_nga_nin_feedback_text_last_name,
							type = FieldType.STRING
						)
					)
				)
			}

			DocumentType.NGA_DL -> {
				steps = listOf(
					listOf(
						FormField(
							name = "licenseNumber",
							label = R.string.uq_lookup_nga_dl_placeholder_text_license_number,
							feedback = R.string.uq_lookup_nga_dl_feedback_text_license_number,
							type = FieldType.STRING
						),
						FormField(
							name = "dateOfBirth",
							label = R.string.uq_lookup_nga_dl_placeholder_text_date_of_birth,
							feedback = R.string.uq_lookup_nga_dl_feedback_text_date_of_birth,
							type = FieldType.DATE
						)
					)
				)
			}

			// The BVN must be exactly 11 digits.
			DocumentType.NGA_BVN -> {
				steps = listOf(
					listOf(
						FormField(
							name = "bvn",
							label = R.string.uq_lookup_nga_bvn_placeholder_text_bvn,
							feedback = R.string.uq_lookup_nga_bvn_feedback_text_bvn,
							type = FieldType.NUMBER,
							minLength = 11,
							maxLength = 11,
						),
						FormField(
							name = "firstName",
							label = R.string.uq_lookup_nga_bvn_placeholder_text_first_name,
							feedback = R.string.uq_lookup_nga_bvn_feedback_text_first_name,
							type = FieldType.STRING
						),
						FormField(
							name = "lastName",
							label = R.string.uq_lookup_nga_bvn_placeholder_text_last_name,
							feedback = R.string.uq_lookup_nga_bvn_feedback_text_last_name,
							type = FieldType.STRING
						)
					)
				)
			}

			else -> {}
		}

	}

	override val endpoint: String get() {
		return when (documentType) {
			// Each list holds one path, so only stepIndex 0 resolves. Unlisted types get an empty
			// string.
			DocumentType.NGA_VOTER_ID -> listOf("api/v2/id/lookup/nga/voter/id")[stepIndex]
			DocumentType.NGA_NIN -> listOf("api/v2/id/lookup/nga/nin")[stepIndex]
			DocumentType.NGA_DL -> listOf("api/v2/id/lookup/nga/dl")[stepIndex]
			DocumentType.NGA_BVN -> listOf("api/v2/id/lookup/nga/bvn")[stepIndex]
			else -> ""
		}
	}

	override val currentStep: List<FormField> get() {
		return steps[stepIndex]
	}

	override fun first(): List<FormField> {
		stepIndex = 0
		return steps[stepIndex]
	}

	override fun next(): List<FormField> {
		// Example: with one step and stepIndex 0, 0 + 1 < 1 is false, so the index stays put and
		// an empty list signals the end.
		if (stepIndex + 1 < steps.size) {
			stepIndex++
			return steps[stepIndex]
		}
		return emptyList()
	}
}
