/*
 * Collects document capture options through chained setters into one Document and checks them in
 * build. Each setter changes the shared Document and returns the builder, so calls can be chained
 * in any order. build requires a document type, rejects reading for types without reading support,
 * requires NFC when reading is forced, and drops the reading configuration when upload is enabled.
 * build returns the same Document instance every time, so setter calls made afterwards still
 * change a Document already built.
 */
package io.talbevo.sdk.core

import android.content.Context

import io.talbevo.sdk.BoolPair
import io.talbevo.sdk.NfcSupport
import io.talbevo.sdk.R
import io.talbevo.sdk.core.builder.ReadingConfigurationBuilder
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.exceptions.UnsupportedDeviceException
import io.talbevo.sdk.core.specifications.ReadingSpecification

class DocumentBuilder(private val context: Context) {

    /**
     * One instance per builder; build hands out this object itself.
     */
    private val document: Document = Document()

    @Deprecated("Upload functionality will be removed in a future release of the SDK")
    fun enableUpload(): DocumentBuilder {
        document.isUploadEnabled = true
        return this
    }

    fun enableReading(): DocumentBuilder {
        // Uses the default configuration from ReadingConfigurationBuilder.
        document.readingConfiguration = ReadingConfigurationBuilder().build()
        return this
    }

    @Deprecated("Use enableReading(configuration: ReadingSpecification)")
    fun enableReading(configuration: BoolPair): DocumentBuilder {
        // Only firstFlag is taken from the pair; the second argument is always true.
        document.readingConfiguration =
            ReadingSpecification(configuration.firstFlag,true)
        return this
    }

    @Deprecated("Enabled by default")
    fun enablePhotoQualityDetection(): DocumentBuilder {
        // Does nothing and returns the builder so existing call chains still compile.
        return this
    }

    @Deprecated("User data review has been removed")
    fun disableUserDataReview(): DocumentBuilder {
        return this
    }

    fun setDocumentType(type: DocumentType): DocumentBuilder {
        document.documentType = type
        return this
    }

    fun setFaceScanMinimumMatchLevel(faceScanMinimumMatchLevel: Int): DocumentBuilder {
        // Zero and negative values are rejected; for example, 0 throws IllegalStateException.
        if(faceScanMinimumMatchLevel <= 0){
            throw IllegalStateException("Face Match level Value must be greater than 0")
        }
        document.faceScanMinimumMatchLevel = faceScanMinimumMatchLevel
        return this
    }

    fun setFaceReadMinimumMatchLevel(faceReadMinimumMatchLevel: Int): DocumentBuilder {
        if(faceReadMinimumMatchLevel <= 0){
            throw IllegalStateException("Face Match level Value must be greater than 0")
        }
        document.faceReadMinimumMatchLevel = faceReadMinimumMatchLevel
        return this
    }

    fun disableExpiryValidation(): DocumentBuilder {
        document.isExpiredDocumentAllowed = true
        return this
    }

    fun disableHelpPage(): DocumentBuilder {
        document.isHelpPageVisible = false
        return this
    }

    fun enableReading(configuration: ReadingSpecification): DocumentBuilder {
        document.readingConfiguration = configuration
        return this
    }

    /**
     * With the defaults, enableScanReview() turns on review for both sides.
     */
    fun enableScanReview(
        frontSideReviewEnabled: Boolean = true,
        backSideReviewEnabled: Boolean = true
    ): DocumentBuilder {
        document.isFrontSideReviewEnabled = frontSideReviewEnabled
        document.isBackSideReviewEnabled = backSideReviewEnabled
        return this
    }

    fun enableAgeVerification(minimumAge: Int): DocumentBuilder {
        // Values of zero or below are ignored silently, leaving any earlier minimum age in place.
        if (minimumAge > 0) {
            document.minimumAge = minimumAge
        }
        return this
    }

    @Throws(UnsupportedDeviceException::class)
    fun build(): Document {

        if (document.documentType == null) {
            throw IllegalStateException("Document type not defined")
        }

        // A type whose readingSupported is false or null fails here; for example, enableReading()
        // on such a type throws.
        if (document.readingConfiguration != null && document.documentType?.readingSupported != true) {
            throw IllegalStateException("Reading not supported for document type ${document.documentType}")
        }

        // The NFC check runs only when reading is forced; otherwise reading may be configured on a
        // device without NFC.
        if (document.readingConfiguration?.forceReading == true) {
            if (!NfcSupport.isNfcAvailable(context)) {
                val messageStr = context.getString(R.string.uq_error_nfc_not_found)
                throw UnsupportedDeviceException(messageStr)
            }
        }

        // Upload clears reading only after the reading checks, so an upload-enabled build can
        // still throw when forced reading meets a device without NFC.
        if (document.isUploadEnabled) {
            document.readingConfiguration = null
        }

        return document
    }
}
