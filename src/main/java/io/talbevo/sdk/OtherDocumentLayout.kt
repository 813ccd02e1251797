package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

/** Layouts of documents other than ID cards; UPPER_AREA masks the upper part of the page. */
enum class OtherDocumentLayout(
    private val layoutTypes: List<DocumentType> = emptyList(),
    override val side: DocumentSide? = DocumentSide.FRONT
) : DocumentLayout {
    // The MRZ classifier's one class: an MRZ page, whose upper part holds the photo.
    UPPER_AREA(listOf(DocumentType.MRZ));

    override fun documentTypes(): List<DocumentType> = layoutTypes
}
