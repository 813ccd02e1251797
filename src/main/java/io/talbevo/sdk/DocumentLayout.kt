package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

/** A document face layout whose glossy areas the glare check leaves out. */
interface DocumentLayout {
    /** The document types that have this layout. */
    fun documentTypes(): List<DocumentType>

    /** The side of the document this layout is (the classifiers' side). */
    val side: DocumentSide?

    /** The document analyzer's name for [documentTypes]. */
    val types: List<DocumentType>? get() = documentTypes()
}
