/*
 * Chooses the reader Intent for a document type, and each one is bound to the host applicationId.
 * Types that share a reader map to the same factory. MRZ scans are first narrowed to a concrete
 * type from their fields and then dispatched again. Any type without a branch throws
 * ReaderNotSupportedException with a localized message.
 */
package io.talbevo.sdk

import android.content.Context
import android.content.Intent
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.domain.model.DocumentType.*
import io.talbevo.sdk.core.exceptions.ReaderNotSupportedException

class DocumentReaderIntentFactory(val context: Context) {

    fun createIntent(
        applicationId: String,
        documentType: DocumentType,
        dataMap: HashMap<String, Any>
    ): Intent {
        return when (documentType) {
            PASSPORT -> PassportIntentFactory.buildPassportIntent(applicationId)

            MRZ -> createIntentForMrzDocument(applicationId, dataMap)

            UAE_ID -> UaeIntentFactory.createReaderIntent(applicationId)

            OMN_ID, OMN_ID_NATIONAL, OMN_ID_RESIDENT -> OmanReaderIntent.createReaderIntent(applicationId)

            NLD_DL -> NldIntentFactory.buildNldIntent(applicationId)

            BHR_ID -> ReaderIntentFactory.createReaderIntent(applicationId)

            GHA_ID -> GhaIntentFactory.createIntent(applicationId)

            QAT_ID, QAT_ID_RESIDENT -> QatIntentFactory.createActionIntent(applicationId)

            SEN_ID -> SenegalIdReaderIntent.createReaderIntent(applicationId)

            DZA_ID -> AlgeriaIdReaderIntent.createReaderIntent(applicationId)

            TUR_ID -> TurIntentFactory.createIntent(applicationId)

            SAU_ID, SAU_ID_NATIONAL -> ReaderIntents.createReaderIntent(applicationId)

            IRQ_ID, IRQ_ID_NATIONAL -> IrqIntentFactory.createIntent(applicationId)

            MAR_ID -> MarIntentFactory.buildReaderIntent(applicationId)

            else -> throw ReaderNotSupportedException(context.getString(R.string.uq_error_reader_unavailable))
        }
    }

    private fun createIntentForMrzDocument(applicationId: String, dataMap: HashMap<String, Any>): Intent {
        // Kuwait is disallowed, so a KWT issuer gives null and throws. The resolver never returns
        // MRZ, so the recursion stops after one level. Example: documentCode "ID" with issuer
        // "omn" resolves to OMN_ID and yields the Oman reader intent.
        return DocumentTypeResolver.resolveDocumentType(dataMap, allowKuwait = false)?.let {
            createIntent(applicationId, it, dataMap)
        } ?: throw ReaderNotSupportedException(context.getString(R.string.uq_error_reader_unavailable))
    }
}
