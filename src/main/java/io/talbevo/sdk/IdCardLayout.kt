package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType

/**
 * Layouts of ID card faces, named by where the photo and the glossy bands sit; the glare check
 * masks each one's regions (GlareDetectionModelExecutor.regionsByField).
 */
enum class IdCardLayout(
    private val layoutTypes: List<DocumentType> = emptyList(),
    override val side: DocumentSide? = DocumentSide.FRONT
) : DocumentLayout {
    PHOTO_LEFT_WITH_BAND,
    PHOTO_LEFT_WITH_CORNER,
    TALL_PHOTO_LEFT,
    MIDDLE_BAND(side = DocumentSide.BACK),
    PHOTO_LEFT,
    WIDE_PHOTO_LEFT,
    LOW_PHOTO_LEFT,
    EDGE_PHOTO_LEFT,
    INSET_PHOTO_LEFT,
    SHORT_PHOTO_LEFT,
    PHOTO_TOP_CENTER;

    /** The ID classifier's output index of this class (the classes in declaration order). */
    val index: Int get() = ordinal

    override fun documentTypes(): List<DocumentType> = layoutTypes
}
