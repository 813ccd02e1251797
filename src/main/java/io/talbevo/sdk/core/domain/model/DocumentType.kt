/*
 * Lists every document the SDK handles, each with its name resource, page format and the flags
 * that decide which steps it joins: enrolment, chip reading, face match, register lookup and the
 * classifier. Most entries override only a few constructor defaults. An entry with no flags, such
 * as ID_CARD, is a two-sided TD1 document that is enrolled and face-matched but not read or looked
 * up, with its photo on the left of the front. The lookup entries at the end set their flags by
 * position and clear the photo side and position, since they have no page to take a photo from.
 */
package io.talbevo.sdk.core.domain.model

import androidx.annotation.StringRes
import io.talbevo.sdk.DocumentSide
import io.talbevo.sdk.PhotoPosition
import io.talbevo.sdk.R

/**
 * NONE is the travelDocumentType of lookup documents, which have no page; no entry uses TD2, so it
 * has no constant.
 */
private const val NONE = 0
private const val TD1 = 1
private const val TD3 = 3

/**
 * The documents the SDK knows. [travelDocumentType] is the ICAO 9303 format of the document's
 * data page (1 = TD1 card, 2 = TD2, 3 = TD3 booklet page), which the crop step uses for the
 * page's proportions. Lookup documents have no physical page: they are only looked up in a
 * register.
 */
enum class DocumentType(
    @StringRes val description: Int,
    val travelDocumentType: Int = TD1,
    val enrollmentSupported: Boolean = true,
    val readingSupported: Boolean = false,
    val facialRecognitionSupported: Boolean = true,
    val lookupSupported: Boolean = false,
    val lookupFacialRecognitionSupported: Boolean = false,
    val classifierSupported: Boolean = false,
    val singleSideDocument: Boolean = false,
    val photoSide: DocumentSide? = DocumentSide.FRONT,
    val photoPosition: PhotoPosition? = PhotoPosition.LEFT
) {
    /**
     * PASSPORT is the only TD3 entry with chip reading; the two UAE TD3 entries are single-sided
     * too but are not read.
     */
    PASSPORT(R.string.uq_document_passport, TD3, readingSupported = true, singleSideDocument = true),
    ALIEN_PASSPORT(R.string.uq_document_alien_passport),
    PASSPORT_CARD(R.string.uq_document_passport_card),
    UAE_PASSPORT_DIGITAL(R.string.uq_document_uae_passport_digital, TD3, singleSideDocument = true),
    UAE_VISA(R.string.uq_document_uae_visa, TD3, singleSideDocument = true),
    ID_CARD(R.string.uq_document_id_card),
    DRIVER_LICENCE(R.string.uq_document_driver_licence),
    DRIVER_LICENCE_OLD(R.string.uq_document_driver_licence_old),
    RESIDENCE_PERMIT(R.string.uq_document_residence_permit),
    KENYA_ID(R.string.uq_document_kenya_id),
    /**
     * Unlike PASSPORT, MRZ keeps the TD1 default and also supports the classifier.
     */
    MRZ(R.string.uq_document_mrz, readingSupported = true, classifierSupported = true, singleSideDocument = true),
    UAE_ID(R.string.uq_document_uae_id, readingSupported = true, classifierSupported = true),
    OMN_ID(R.string.uq_document_omn_id, readingSupported = true, classifierSupported = true),
    OMN_ID_NATIONAL(R.string.uq_document_omn_id_national, readingSupported = true, classifierSupported = true),
    OMN_ID_RESIDENT(R.string.uq_document_omn_id_resident, readingSupported = true, classifierSupported = true),
    QAT_ID(R.string.uq_document_qat_id, readingSupported = true, classifierSupported = true),
    QAT_ID_RESIDENT(R.string.uq_document_qat_id_resident, readingSupported = true, classifierSupported = true),
    BHR_ID(R.string.uq_document_bhr_id, readingSupported = true, classifierSupported = true),
    SAU_ID(R.string.uq_document_sau_id, readingSupported = true, classifierSupported = true),
    SAU_ID_NATIONAL(R.string.uq_document_sau_id_national, readingSupported = true, classifierSupported = true),
    /**
     * KWT_ID is the only classifier entry without chip reading.
     */
    KWT_ID(R.string.uq_document_kwt_id, classifierSupported = true),
    SEN_ID(R.string.uq_document_sen_id, readingSupported = true, classifierSupported = true),
    DZA_ID(R.string.uq_document_dza_id, readingSupported = true, classifierSupported = true),
    TUR_ID(R.string.uq_document_tur_id, readingSupported = true, classifierSupported = true),
    IRQ_ID(R.string.uq_document_irq_id, readingSupported = true, classifierSupported = true),
    IRQ_ID_NATIONAL(R.string.uq_document_irq_id_national, readingSupported = true, classifierSupported = true),
    MAR_ID(R.string.uq_document_mar_id, readingSupported = true, classifierSupported = true),
    GHA_ID(R.string.uq_document_gha_id, readingSupported = true, classifierSupported = true),
    /**
     * NLD_DL reads its chip but, unlike the ID cards above, has no classifier.
     */
    NLD_DL(R.string.uq_document_nld_dl, readingSupported = true),
    /**
     * The positional arguments are, in order: travelDocumentType NONE, then enrolment, reading and
     * face recognition off, lookup on, and the lookup face match on. Classifier and single side
     * keep their false defaults.
     */
    IND_ID(R.string.uq_document_ind_id, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    /**
     * IND_PAN is the only lookup document whose lookup is not face-matched.
     */
    IND_PAN(R.string.uq_document_ind_pan, NONE, false, false, false, true, false, photoSide = null, photoPosition = null),
    NGA_VOTER_ID(R.string.uq_document_nga_voter_id, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    NGA_NIN(R.string.uq_document_nga_nin, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    NGA_DL(R.string.uq_document_nga_dl, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    NGA_BVN(R.string.uq_document_nga_bvn, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    KEN_ID(R.string.uq_document_ken_id, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    GHA_SSNIT(R.string.uq_document_gha_ssnit, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    GHA_DL(R.string.uq_document_gha_dl, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    GHA_VOTER_ID(R.string.uq_document_gha_voter_id, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    UGA_VOTER_ID(R.string.uq_document_uga_voter_id, NONE, false, false, false, true, true, photoSide = null, photoPosition = null),
    ZAF_ID(R.string.uq_document_zaf_id, NONE, false, false, false, true, true, photoSide = null, photoPosition = null)
}
