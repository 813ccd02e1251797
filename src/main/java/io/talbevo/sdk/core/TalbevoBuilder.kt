/*
 * Builds Android Intents that launch the SDK's screens for five flows: document enrollment,
 * single-document lookup, NFC document reading, account recovery and face-only sessions. Each
 * nested builder gathers settings through chained setters that return the builder, and only
 * build(context) validates them. build checks TalbevoSDK initialization and its loader first, then
 * the required fields and DeviceUtils.isDeviceCompromised, then the rules of its own flow. It
 * packs the result into a Parcelable "data" extra plus flow-specific extras. Enrollment, Lookup
 * and Reading all open EnrollmentActivity; Lookup and Reading add the "isLookup" or "isReading"
 * flag, while AccountRecovery and FaceSession open their own activities.
 */
package io.talbevo.sdk.core

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.annotation.VisibleForTesting

import io.talbevo.sdk.DeviceUtils
import io.talbevo.sdk.FaceSessionConfig
import io.talbevo.sdk.FacialRecognitionRequest
import io.talbevo.sdk.IOUtils
import io.talbevo.sdk.LegacyBackgroundCheckConfiguration
import io.talbevo.sdk.NfcSupport
import io.talbevo.sdk.R
import io.talbevo.sdk.SessionParams3
import io.talbevo.sdk.BooleanPair
import io.talbevo.sdk.core.builder.BackgroundCheckConfigurationBuilder
import io.talbevo.sdk.core.builder.FacialRecognitionConfigurationBuilder
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.domain.model.LivenessGesture
import io.talbevo.sdk.core.domain.model.ObfuscationType
import io.talbevo.sdk.core.exceptions.InitializationException
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import io.talbevo.sdk.core.specifications.LookupSpecification
import io.talbevo.sdk.core.specifications.ReadingSpecification

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * Container for the nested builders; it holds no state of its own.
 */
class TalbevoBuilder {

    /**
     * Collects one or more documents plus optional facial recognition, background check and lookup
     * specifications. build checks each document's support flags against the request before it
     * produces the Intent.
     */
    class Enrollment {
        /**
         * Stored raw; build prepends "Bearer " before packing it.
         */
        private var token: String = ""
        private var nonce: String = ""
        /**
         * Stays empty unless set; build swaps a blank value for a random UUID string.
         */
        private var sessionId: String = ""
        /**
         * Holds the UUID's string form, or an empty string when never set.
         */
        private var userIdentifier: String = ""

        private var allowNonPhysicalDocuments: Boolean = false
        private var returnIncompleteData: Boolean = false
        private var secureWindowDisabled: Boolean = false
        private var tamperingRejectionDisabled: Boolean = false
        /**
         * Replaceable through setIntent; build fills in and returns this same instance.
         */
        private var intent = Intent()

        /**
         * Keeps insertion order and allows duplicates; each document's face match levels feed
         * buildQueryString.
         */
        private val documents = arrayListOf<Document>()

        private var facialRecognitionSpec: FacialRecognitionSpecification? = null
        private var backgroundCheckSpec: BackgroundCheckSpecification? = null
        private var lookupSpec: LookupSpecification? = null

        /**
         * Appends without deduplication, so a document added twice appears twice in the params and
         * twice in the query string.
         */
        fun add(document: Document): Enrollment {
            documents.add(document)
            return this
        }

        fun setToken(token: String): Enrollment {
            this.token = token
            return this
        }

        fun setNonce(nonce: String): Enrollment {
            this.nonce = nonce
            return this
        }

        fun setSessionId(sessionId: String): Enrollment {
            this.sessionId = sessionId
            return this
        }

        /**
         * Only the canonical string form of the UUID is kept.
         */
        fun setUserIdentifier(userIdentifier: UUID): Enrollment {
            this.userIdentifier = userIdentifier.toString()
            return this
        }

        fun disableTamperingRejection(): Enrollment {
            this.tamperingRejectionDisabled = true
            return this
        }

        fun disableSecureWindow(): Enrollment {
            this.secureWindowDisabled = true
            return this
        }

        fun returnDataForIncompleteSession(): Enrollment {
            this.returnIncompleteData = true
            return this
        }

        fun allowNonPhysicalDocuments(): Enrollment {
            this.allowNonPhysicalDocuments = true
            return this
        }

        /**
         * Lets tests inject the Intent that build will fill and return.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        internal fun setIntent(intentMock: Intent) {
            this.intent = intentMock
        }

        @Deprecated(
            message = "Deprecated as of no use, will be removed in future release."
        )
        /**
         * Has no effect beyond returning the builder.
         */
        fun enableRootedDeviceUsage(): Enrollment {
            return this
        }

        /**
         * Serializes the per-document and default face match levels into ampersand-joined pairs.
         * Example: document type A with scan level 70, document type B with read level 60 and a
         * spec scan level of 80 give
         * "scanMinimumMatchLevel=A;70&readMinimumMatchLevel=B;60&scanDefaultMinimumMatchLevel=80".
         */
        private fun buildQueryString(): String {
            val sb = StringBuffer()
            // All scan entries are written before any read entry, whatever order the documents
            // were added in.
            documents.forEach {
                // Only positive levels are written; zero or negative levels leave a document out
                // of this pass.
                if (it.faceScanMinimumMatchLevel > 0) {
                    sb.append("&")
                    sb.append("scanMinimumMatchLevel=")
                    sb.append(it.documentType)
                    sb.append(";")
                    sb.append(it.faceScanMinimumMatchLevel)
                }
            }

            documents.forEach {
                if (it.faceReadMinimumMatchLevel > 0) {
                    sb.append("&")
                    sb.append("readMinimumMatchLevel=")
                    sb.append(it.documentType)
                    sb.append(";")
                    sb.append(it.faceReadMinimumMatchLevel)
                }
            }

            // Spec-wide defaults come last and only when a facial recognition spec has been set.
            facialRecognitionSpec?.let {
                if (it.scanMinimumMatchLevel > 0) {
                    sb.append("&")
                    sb.append("scanDefaultMinimumMatchLevel=${it.scanMinimumMatchLevel}")
                }
                if (it.readMinimumMatchLevel > 0) {
                    sb.append("&")
                    sb.append("readDefaultMinimumMatchLevel=${it.readMinimumMatchLevel}")
                }
            }

            // Every pair is written with a leading "&", so dropping the first character removes
            // the extra separator; with no positive level the result is "".
            return if (sb.isEmpty()) {
                ""
            } else {
                sb.toString().substring(1)
            }
        }

        @Deprecated(
            message = "Use enableBackgroundCheck(backgroundCheckSpecification: BackgroundCheckSpecification). " +
                "Default Background Check Type is RDC"
        )
        /**
         * Uses whatever defaults BackgroundCheckConfigurationBuilder produces.
         */
        fun enableBackgroundCheck(): Enrollment {
            backgroundCheckSpec =
                BackgroundCheckConfigurationBuilder().build()

            return this
        }

        /**
         * Replaces any spec set earlier; the last enableBackgroundCheck call wins.
         */
        fun enableBackgroundCheck(backgroundCheckSpecification: BackgroundCheckSpecification): Enrollment {
            backgroundCheckSpec = backgroundCheckSpecification

            return this
        }

        @Deprecated(
            message = "Use enableBackgroundCheck(backgroundCheckSpecification: BackgroundCheckSpecification)"
        )
        /**
         * Only the legacy configuration's backgroundCheckType is carried over.
         */
        fun enableBackgroundCheck(backgroundCheckConfiguration: LegacyBackgroundCheckConfiguration): Enrollment {
            backgroundCheckSpec = BackgroundCheckSpecification(backgroundCheckConfiguration.backgroundCheckType)

            return this
        }

        fun enableFacialRecognition(): Enrollment {
            // Uses whatever defaults FacialRecognitionConfigurationBuilder produces.
            facialRecognitionSpec =
                FacialRecognitionConfigurationBuilder().build()

            return this
        }

        fun enableFacialRecognition(specification: FacialRecognitionSpecification): Enrollment {
            // The caller's object itself is stored, so build's later write to matchLevels is
            // visible to the caller.
            facialRecognitionSpec = specification

            return this
        }

        @Deprecated(
            message = "Use enableFacialRecognition(specification: FacialRecognitionSpecification)"
        )
        /**
         * Only secondFlag of the pair is used to build the specification.
         */
        fun enableFacialRecognition(configuration: BooleanPair): Enrollment {
            facialRecognitionSpec = FacialRecognitionSpecification(configuration.secondFlag)

            return this
        }

        fun enableLookup(): Enrollment {
            // Uses LookupSpecification's default constructor, unlike the vararg overload, which
            // always passes an explicit list.
            lookupSpec = LookupSpecification()

            return this
        }

        /**
         * Calling without arguments resolves to the no-argument overload, so this one gets an
         * empty list only when an empty array is spread into it.
         */
        fun enableLookup(vararg documents: DocumentType): Enrollment {
            lookupSpec = LookupSpecification(
                documents.toList()
            )

            return this
        }

        @Throws(InitializationException::class)
        fun build(context: Context): Intent {
            // check raises IllegalStateException, while a loader that is not initialized raises
            // InitializationException instead.
            check(TalbevoSDK.isSDKInitialized) { context.getString(R.string.uq_error_sdk_init) }
            if (!TalbevoSDK.loader.isInitialized) {
                // The localized message comes from the given context.
                throw InitializationException(context.getString(R.string.uq_error_sdk_lib_init))
            }

            // At least one document must have been added through add.
            check(documents.size != 0) { context.getString(R.string.uq_error_document_missing) }
            check(token.isNotEmpty()) { context.getString(R.string.uq_error_auth_token_missing) }
            // The exception message is whatever IOUtils.decodeBase32() returns.
            if (DeviceUtils.isDeviceCompromised(context)) {
                throw java.lang.IllegalStateException(
                    io.talbevo.sdk.IOUtils.decodeBase32()
                )
            }

            // Only an explicit false counts as unsupported; a document with a null documentType
            // passes.
            val unsupportedDocuments = documents.mapNotNull {
                if (it.documentType?.enrollmentSupported == false) {
                    return@mapNotNull it
                } else {
                    return@mapNotNull null
                }
            }
            // A single unsupported document rejects the whole request.
            check(unsupportedDocuments.isEmpty()) {
                throw java.lang.UnsupportedOperationException(
                    context.getString(R.string.uq_error_enrollment_document_not_supported)
                )
            }

            // If facial recognition is only supported by some document type in the request, allow the request to be processed for remaining document types
            val invalidFacialRecognitionDocuments = documents.mapNotNull {
                // A null documentType is not counted as lacking facial recognition support.
                if (it.documentType?.facialRecognitionSupported == false) {
                    return@mapNotNull it
                } else {
                    return@mapNotNull null
                }
            }

            // If facial recognition is not supported for all documents, reject the request
            check(invalidFacialRecognitionDocuments.size != documents.size || facialRecognitionSpec == null) {
                // Example: two documents with one unsupported passes (1 differs from 2); two
                // unsupported fail only when a facial recognition spec is set.
                context.getString(R.string.uq_error_enrollment_facial_recognition_not_supported)
            }

            // Mutates the stored spec in place, setting its matchLevels from the current
            // documents.
            facialRecognitionSpec?.let {
                // Only negative levels are rejected; zero passes the check and is left out of the
                // query string.
                check(!(it.scanMinimumMatchLevel < 0 || it.readMinimumMatchLevel < 0)) { "Face Match level Value must be greater than 0" }
                it.matchLevels = buildQueryString()
            }

            // isBlank also treats a whitespace-only id as missing.
            if (sessionId.isBlank()) {
                sessionId = UUID.randomUUID().toString()
            }

            // Overwrites the stored field with the prefixed value.
            token = "Bearer $token"

            // Arguments are positional and must follow SessionParams3's constructor order.
            val params = SessionParams3(
                documents,
                token,
                nonce,
                secureWindowDisabled,
                facialRecognitionSpec,
                backgroundCheckSpec,
                lookupSpec,
                sessionId,
                userIdentifier,
                returnIncompleteData,
                allowNonPhysicalDocuments,
                tamperingRejectionDisabled
            )

            return intent.apply {
                // Restricts the Intent to the host application's own package.
                setPackage(context.packageName)
                // The cast selects the Parcelable overload of putExtra for SessionParams3.
                putExtra("data", params as Parcelable)
                // Targets EnrollmentActivity explicitly, so no intent resolution is involved.
                setClass(context, EnrollmentActivity::class.java)
            }
        }
    }

    /**
     * Works on a single document chosen by type and never passes a lookup spec; the non-physical
     * and tampering flags are always false.
     */
    class Lookup {
        private var token: String = ""
        private var nonce: String = ""
        private var sessionId: String = ""
        private var userIdentifier: String = ""

        private var returnIncompleteData: Boolean = false
        private var secureWindowDisabled: Boolean = false
        private var intent = Intent()

        private var facialRecognitionSpec: FacialRecognitionSpecification? = null
        private var backgroundCheckSpec: BackgroundCheckSpecification? = null

        /**
         * Created only through setDocumentType; stays null until then.
         */
        private var document: Document? = null

        /**
         * Each call replaces the previous document with a fresh one carrying only the type.
         */
        fun setDocumentType(documentType: DocumentType): Lookup {
            this.document = Document().apply {
                this.documentType = documentType
            }
            return this
        }

        fun setToken(token: String): Lookup {
            this.token = token
            return this
        }

        fun setNonce(nonce: String): Lookup {
            this.nonce = nonce
            return this
        }

        fun setSessionId(sessionId: String): Lookup {
            this.sessionId = sessionId
            return this
        }

        fun setUserIdentifier(userIdentifier: UUID): Lookup {
            this.userIdentifier = userIdentifier.toString()
            return this
        }

        fun disableSecureWindow(): Lookup {
            this.secureWindowDisabled = true
            return this
        }

        fun returnDataForIncompleteSession(): Lookup {
            this.returnIncompleteData = true
            return this
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        internal fun setIntent(intentMock: Intent) {
            // Lets tests inject the Intent that build will fill and return.
            this.intent = intentMock
        }

        /**
         * Emits only the lookup match level. Example: level 75 gives "lookupMinimumMatchLevel=75",
         * while level 0 gives "".
         */
        private fun buildQueryString(): String {
            val sb = StringBuffer()
            facialRecognitionSpec?.let {
                if (it.lookupMinimumMatchLevel > 0) {
                    sb.append("&")
                    sb.append("lookupMinimumMatchLevel=${it.lookupMinimumMatchLevel}")
                }
            }

            return if (sb.isEmpty()) {
                ""
            } else {
                // Drops the leading "&" written before the pair.
                sb.toString().substring(1)
            }
        }

        fun enableBackgroundCheck(backgroundCheckSpecification: BackgroundCheckSpecification): Lookup {
            backgroundCheckSpec = backgroundCheckSpecification

            return this
        }

        fun enableFacialRecognition(): Lookup {
            // Uses whatever defaults FacialRecognitionConfigurationBuilder produces.
            facialRecognitionSpec =
                FacialRecognitionConfigurationBuilder().build()

            return this
        }

        fun enableFacialRecognition(specification: FacialRecognitionSpecification): Lookup {
            facialRecognitionSpec = specification

            return this
        }

        @Throws(InitializationException::class)
        fun build(context: Context): Intent {
            check(TalbevoSDK.isSDKInitialized) { context.getString(R.string.uq_error_sdk_init) }
            if (!TalbevoSDK.loader.isInitialized) {
                throw InitializationException(context.getString(R.string.uq_error_sdk_lib_init))
            }
            // Fails when setDocumentType was never called.
            check(document != null) { context.getString(R.string.uq_error_document_missing) }
            check(token.isNotEmpty()) { context.getString(R.string.uq_error_auth_token_missing) }
            if (DeviceUtils.isDeviceCompromised(context)) {
                throw java.lang.IllegalStateException(
                    io.talbevo.sdk.IOUtils.decodeBase32()
                )
            }

            // Comparing with false lets a null documentType pass; only an explicit false rejects.
            check(document?.documentType?.lookupSupported != false) {
                context.getString(R.string.uq_error_enrollment_document_not_supported)
            }

            // The flag is consulted only when facial recognition was enabled.
            check(facialRecognitionSpec == null || document?.documentType?.lookupFacialRecognitionSupported != false) {
                context.getString(R.string.uq_error_enrollment_facial_recognition_not_supported)
            }

            facialRecognitionSpec?.let {
                // Marks the spec as a lookup before its match levels are serialized; the caller's
                // spec object is changed.
                it.isLookup = true
                // Zero is accepted here; only a negative level fails.
                check(!(it.lookupMinimumMatchLevel < 0)) { "Face Match level Value must be greater than 0" }
                it.matchLevels = buildQueryString()
            }

            // isBlank also treats a whitespace-only id as missing.
            if (sessionId.isBlank()) {
                sessionId = UUID.randomUUID().toString()
            }

            // Overwrites the stored field with the prefixed value.
            token = "Bearer $token"

            // The non-null assertion cannot fail here because build already checked document.
            val params = SessionParams3(
                arrayListOf(document!!),
                token,
                nonce,
                secureWindowDisabled,
                facialRecognitionSpec,
                backgroundCheckSpec,
                null,
                sessionId,
                userIdentifier,
                returnIncompleteData,
                false,
                false
            )

            return intent.apply {
                setPackage(context.packageName)
                putExtra("data", params as Parcelable)
                // This flag is what sets a lookup apart from an enrollment, since both open
                // EnrollmentActivity.
                putExtra("isLookup", true)
                setClass(context, EnrollmentActivity::class.java)
            }
        }
    }

    /**
     * Builds an NFC reading session from either an MRZ string or a document number with dates. It
     * converts the access data to YYMMDD form and passes it as separate extras next to the session
     * params.
     */
    class Reading {
        private var token: String = ""
        private var nonce: String = ""
        private var sessionId: String = ""
        private var userIdentifier: String = ""

        private var returnIncompleteData: Boolean = false
        private var secureWindowDisabled: Boolean = false
        /**
         * Public and never replaced, unlike the other builders; build fills in and returns this
         * instance.
         */
        val intent = Intent()

        private var documentNumber: String = ""
        private var dateOfBirth: String = ""
        private var dateOfExpiry: String = ""
        /**
         * Once non-empty, it makes the later document number and date setters ignore their input.
         */
        private var mrz: String = ""
        private var documentType: DocumentType? = null
        /**
         * Set only for NLD_DL, from the MRZ, during build.
         */
        private var generation: String = ""

        private var facialRecognitionSpec: FacialRecognitionSpecification? = null
        private var backgroundCheckSpec: BackgroundCheckSpecification? = null
        private var lookupSpec: LookupSpecification? = null

        /**
         * Does not clear fields set earlier, so calls made before setMRZ keep their values.
         */
        fun setMRZ(mrz: String): Reading {
            this.mrz = mrz
            return this
        }

        /**
         * Silently ignored when an MRZ was already set, so the call order changes the outcome.
         */
        fun setDocumentNumber(documentNumber: String): Reading {
            if (this.mrz.isNotEmpty()) return this
            this.documentNumber = documentNumber
            return this
        }

        /**
         * Ignored after setMRZ; build expects yyyy-MM-dd unless an MRZ supplies the date.
         */
        fun setDateOfBirth(dateOfBirth: String): Reading {
            if (this.mrz.isNotEmpty()) return this
            this.dateOfBirth = dateOfBirth
            return this
        }

        /**
         * Ignored after setMRZ; build expects yyyy-MM-dd unless an MRZ supplies the date.
         */
        fun setDateOfExpiry(dateOfExpiry: String): Reading {
            if (this.mrz.isNotEmpty()) return this
            this.dateOfExpiry = dateOfExpiry
            return this
        }

        fun setDocumentType(documentType: DocumentType): Reading {
            this.documentType = documentType
            return this
        }

        fun setToken(token: String): Reading {
            this.token = token
            return this
        }

        fun setNonce(nonce: String): Reading {
            this.nonce = nonce
            return this
        }

        fun setSessionId(sessionId: String): Reading {
            this.sessionId = sessionId
            return this
        }

        fun setUserIdentifier(userIdentifier: UUID): Reading {
            this.userIdentifier = userIdentifier.toString()
            return this
        }

        fun disableSecureWindow(): Reading {
            this.secureWindowDisabled = true
            return this
        }

        fun returnDataForIncompleteSession(): Reading {
            this.returnIncompleteData = true
            return this
        }

        fun enableBackgroundCheck(backgroundCheckSpecification: BackgroundCheckSpecification): Reading {
            backgroundCheckSpec = backgroundCheckSpecification

            return this
        }

        fun enableFacialRecognition(): Reading {
            // Uses whatever defaults FacialRecognitionConfigurationBuilder produces.
            facialRecognitionSpec =
                FacialRecognitionConfigurationBuilder().build()

            return this
        }

        fun enableFacialRecognition(specification: FacialRecognitionSpecification): Reading {
            facialRecognitionSpec = specification

            return this
        }

        fun enableLookup(): Reading {
            lookupSpec = LookupSpecification()

            return this
        }

        /**
         * Rejects types whose readingSupported is false, the MRZ type itself, and any type whose
         * name contains "_NATIONAL" or "_RESIDENT"; a null type passes every test.
         */
        private fun validateDocumentType() {
            if (documentType != null && !documentType!!.readingSupported) {
                throw IllegalStateException(
                    "Document type $documentType does not support reading/NFC"
                )
            }
            if (documentType == DocumentType.MRZ) {
                throw IllegalStateException("MRZ document type is not supported for Reading flow")
            }
            // Matches by substring of the enum name, so every constant with either fragment is
            // excluded.
            if (documentType?.name?.contains("_NATIONAL") == true || documentType?.name?.contains("_RESIDENT") == true) {
                throw IllegalStateException(
                    "Document type $documentType is not supported for Reading flow"
                )
            }
        }

        @Throws(InitializationException::class)
        fun build(context: Context): Intent {
            check(TalbevoSDK.isSDKInitialized) { context.getString(R.string.uq_error_sdk_init) }
            if (!TalbevoSDK.loader.isInitialized) {
                throw InitializationException(context.getString(R.string.uq_error_sdk_lib_init))
            }
            // Fails when setDocumentType was never called.
            check(documentType != null) { context.getString(R.string.uq_error_document_missing) }
            // Throws the same IllegalStateException type that check would raise.
            if (token.isEmpty()) {
                throw IllegalStateException(context.getString(R.string.uq_error_auth_token_missing))
            }
            // The exception message is whatever IOUtils.decodeBase32() returns.
            if (DeviceUtils.isDeviceCompromised(context)) {
                throw IllegalStateException(
                    io.talbevo.sdk.IOUtils.decodeBase32()
                )
            }

            // NfcSupport.isNfcAvailable decides; without NFC the flow is refused before any field
            // validation.
            if (!NfcSupport.isNfcAvailable(context)) {
                throw IllegalStateException("NFC is not available on this device")
            }

            // KWT_ID is refused even when its facialRecognitionSupported flag is not false.
            check(
                facialRecognitionSpec == null ||
                    (documentType?.facialRecognitionSupported != false && documentType != DocumentType.KWT_ID)
            ) {
                "Facial recognition is not supported for document type $documentType"
            }
            // Runs after the null check, so here it only applies the type-specific rejections.
            validateDocumentType()

            if (mrz.isNotEmpty()) {
                // Validate MRZ format
                if (mrz.isNotEmpty()) {
                    // Line breaks are removed before measuring, so two 44-character lines joined
                    // by "\n" count as 88.
                    val cleanedMrz = mrz.replace("\n", "").replace("\r", "")
                    // NLD_DL uses a special single-line MRZ format
                    if (!(documentType == DocumentType.NLD_DL && cleanedMrz.length == 30)) {
                        // TD1: 3 lines x 30 characters = 90 characters
                        // TD3: 2 lines x 44 characters = 88 characters
                        if (cleanedMrz.length != 90 && cleanedMrz.length != 88) {
                            // Example: three 30-character lines total 90 and pass, while 89
                            // characters fail.
                            throw IllegalStateException(
                                "MRZ must be in TD1 (90 characters) or TD3 (88 characters) format"
                            )
                        }

                        // The character set is checked only on this TD1/TD3 path; a 30-character
                        // NLD_DL MRZ skips it.
                        val mrzPattern = "[A-Z0-9<]+".toRegex()
                        if (!mrzPattern.matches(cleanedMrz)) {
                            throw IllegalStateException(
                                "MRZ can only contain uppercase letters A-Z, digits 0-9, and < characters"
                            )
                        }
                    }
                }
                // For NLD_DL the sixth character of the raw MRZ string becomes the generation
                // extra.
                if (documentType == DocumentType.NLD_DL) {
                    generation = mrz[5].toString()
                }
            } else if (documentType == DocumentType.NLD_DL) {
                // NLD_DL cannot be read from manual fields alone.
                throw IllegalStateException("MRZ is required for NLD_DL document type")
            } else {
                // Without an MRZ a document number is mandatory.
                if (mrz.isEmpty() && documentNumber.isEmpty()) {
                    throw IllegalStateException("Reading invalid document number")
                }
                if (documentNumber.isNotEmpty()) {
                    // Only uppercase letters, digits and "<" are accepted in a manual document
                    // number.
                    val txt = "[A-Z0-9<]+".toRegex()
                    if (!txt.matches(documentNumber)) {
                        throw IllegalStateException(
                            "Document number can only contain characters A-Z, 0-9, or <"
                        )
                    }
                }

                // SAU_ID and QAT_ID skip both date checks when no MRZ was given.
                if (mrz.isNotEmpty() || documentType == DocumentType.SAU_ID || documentType == DocumentType.QAT_ID) {
                    // These document types don't require date validation in this case
                } else {
                    // Validate dateOfBirth format (yyyy-MM-dd)
                    if (dateOfBirth.length != 10) {
                        // The length test only rules out other shapes; the strict parse below
                        // checks the calendar.
                        throw IllegalStateException("Date of birth must be in yyyy-MM-dd format")
                    }
                    // Validate dateOfExpiry format (yyyy-MM-dd)
                    if (dateOfExpiry.length != 10) {
                        throw IllegalStateException("Date of expiry must be in yyyy-MM-dd format")
                    }

                    // Additional validation to ensure the dates are valid
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply {
                        // With lenient parsing off, a date such as 2023-02-30 throws instead of
                        // rolling over to March 2.
                        isLenient = false
                    }

                    // The length check above already ensures this value is not empty.
                    if (dateOfBirth.isNotEmpty()) {
                        try {
                            dateFormat.parse(dateOfBirth)
                        } catch (e: Exception) {
                            throw IllegalStateException("Date of birth must be in yyyy-MM-dd format and be a valid date")
                        }
                    }

                    if (dateOfExpiry.isNotEmpty()) {
                        try {
                            dateFormat.parse(dateOfExpiry)
                        } catch (e: Exception) {
                            throw IllegalStateException("Date of expiry must be in yyyy-MM-dd format and be a valid date")
                        }
                    }
                }
            }

            // isBlank also treats a whitespace-only id as missing.
            if (sessionId.isBlank()) {
                sessionId = UUID.randomUUID().toString()
            }

            // Overwrites the stored field with the prefixed value.
            token = "Bearer $token"

            // Only the type and a reading configuration are set; the access data travels in
            // separate extras.
            val document = Document().apply {
                this.documentType = this@Reading.documentType
                readingConfiguration = ReadingSpecification(true)
            }

            // Marks an enabled facial recognition spec as part of a reading session.
            facialRecognitionSpec?.isReading = true

            // Lookup spec and background check are passed through; the non-physical and tampering
            // flags are always false.
            val params = SessionParams3(
                arrayListOf(document),
                token,
                nonce,
                secureWindowDisabled,
                facialRecognitionSpec,
                backgroundCheckSpec,
                lookupSpec,
                sessionId,
                userIdentifier,
                returnIncompleteData,
                false,
                false
            )

            // Start from the manual fields; a successfully parsed MRZ replaces all three.
            var finalDocumentNumber = documentNumber
            var finalDateOfBirth = dateOfBirth
            var finalDateOfExpiry = dateOfExpiry

            // Skip MRZ parsing for NLD_DL as it uses a special format
            if (mrz.isNotBlank() && documentType != DocumentType.NLD_DL) {
                // A zone given without line breaks (88 or 90 characters) is cut into its lines.
                val mrzLines = mrz.replace("\r", "").split('\n').map { it.trim() }
                    .let { if (it.size == 1) it[0].chunked(if (it[0].length == 90) 30 else 44) else it }

                // Stays null when the lines are not exactly two of 44 or three of 30 characters,
                // and then the manual fields, usually empty after setMRZ, are used.
                var parsedMrz: ParsedMrzData? = null

                // Try to parse TD3 (2 lines)
                if (mrzLines.size == 2 && mrzLines.all { it.length == 44 }) {
                    val line1 = mrzLines[0]
                    val line2 = mrzLines[1]

                    // Filler "<" is trimmed only at the ends, so "AB1234<<<" becomes "AB1234".
                    val documentNumber = line2.substring(0, 9).trim('<')
                    val dobStr = line2.substring(13, 19)
                    val doeStr = line2.substring(21, 27)

                    parsedMrz = ParsedMrzData(
                        documentCode = line1.substring(0, 2),
                        documentNumber = documentNumber,
                        dateOfBirth = dobStr,
                        dateOfExpiry = doeStr,
                        mrzText = mrz.replace("\r", "")
                    )
                }
                // Try to parse TD1 (3 lines)
                else if (mrzLines.size == 3 && mrzLines.all { it.length == 30 }) {
                    val line1 = mrzLines[0]
                    val line2 = mrzLines[1]

                    parsedMrz = ParsedMrzData(
                        documentCode = line1.substring(0, 2),
                        documentNumber = line1.substring(5, 14).trim('<'),
                        dateOfBirth = line2.substring(0, 6),
                        dateOfExpiry = line2.substring(8, 14),
                        mrzText = mrz.replace("\r", "")
                    )
                }

                // Dates taken from the MRZ are already YYMMDD and go through unchanged.
                if (parsedMrz != null) {
                    // MRZ parsed successfully, dates are in YYMMDD format.
                    if (parsedMrz.documentNumber.isEmpty()) {
                        throw IllegalStateException("Invalid document number in MRZ")
                    }
                    // The number is rechecked after trimming, which keeps any "<" inside the
                    // number.
                    val txt = "[A-Z0-9<]+".toRegex()
                    if (!txt.matches(parsedMrz.documentNumber)) {
                        throw IllegalStateException(
                            "Document number can only contain characters A-Z, 0-9, or <"
                        )
                    }
                    if (parsedMrz.dateOfBirth.isEmpty() || parsedMrz.dateOfBirth.length != 6) {
                        throw IllegalStateException("Date of birth in MRZ must be 6 chars (YYMMDD)")
                    }
                    if (parsedMrz.dateOfExpiry.isEmpty() || parsedMrz.dateOfExpiry.length != 6) {
                        throw IllegalStateException("Date of expiry in MRZ must be 6 chars (YYMMDD)")
                    }

                    // From here on the MRZ values replace any manually set values.
                    finalDocumentNumber = parsedMrz.documentNumber
                    finalDateOfBirth = parsedMrz.dateOfBirth
                    finalDateOfExpiry = parsedMrz.dateOfExpiry
                }
            }

            // If we are here, either there was no MRZ or we fall back to the individual fields.
            // Convert the dates to YYMMDD format when they are not already in it.
            if (finalDateOfBirth.length != 6) {
                // A length of 6 is taken to be YYMMDD already; any other non-empty value is
                // converted, e.g. "1990-05-17" becomes "900517".
                if (finalDateOfBirth.isNotEmpty()) {
                    finalDateOfBirth = toMrzDate(finalDateOfBirth)
                } else if (documentType == DocumentType.SAU_ID || documentType == DocumentType.QAT_ID || documentType == DocumentType.NLD_DL) {
                    // These types are allowed to go on without a birth date.
                    finalDateOfBirth = ""
                } else {
                    // Reached, for example, when an MRZ for another type failed to parse and no
                    // manual date exists.
                    throw IllegalStateException("Date is required for NFC reading")
                }
            }

            // Same rule as for the birth date.
            if (finalDateOfExpiry.length != 6) {
                if (finalDateOfExpiry.isNotEmpty()) {
                    finalDateOfExpiry = toMrzDate(finalDateOfExpiry)
                } else if (documentType == DocumentType.SAU_ID || documentType == DocumentType.QAT_ID || documentType == DocumentType.NLD_DL) {
                    finalDateOfExpiry = ""
                } else {
                    // Reached when no expiry date is available for a type that needs one.
                    throw IllegalStateException("Date is required for NFC reading")
                }
            }

            // The access data goes in as separate extras next to the Parcelable params.
            return intent.apply {
                setPackage(context.packageName)
                putExtra("data", params as Parcelable)
                putExtra("isReading", true)
                putExtra("key_reading_document_number", finalDocumentNumber)
                putExtra("key_reading_date_of_birth", finalDateOfBirth)
                putExtra("key_reading_date_of_expiry", finalDateOfExpiry)
                // Carriage returns are removed while line feeds are kept in the MRZ extra.
                putExtra("key_reading_mrz", mrz.replace("\r", ""))
                // Empty unless the type is NLD_DL.
                putExtra("key_reading_generation", generation)
                setClass(context, EnrollmentActivity::class.java)
            }
        }

        companion object {
            /**
             * Only strings shaped like yyyy-MM-dd are converted; anything else is returned
             * unchanged. Example: "2031-12-01" becomes "311201", while "01/12/2031" passes through
             * as is.
             */
            private fun toMrzDate(date: String): String {
                var d = date
                try {
                    if ("\\d{4}-\\d{2}-\\d{2}".toRegex().matches(d)) {
                        val arr = d.split("-")
                        d = "${arr[0].takeLast(2)}${arr[1]}${arr[2]}"
                    }
                } catch (e: Exception) {
                    return date
                }

                return d
            }
        }
    }

    /**
     * Deprecated flow that matches a face against an existing enrollment identifier. Its facial
     * recognition spec is created up front and changed by the setters, and every build makes a new
     * random session id.
     */
    @Deprecated(message = "Use face session flow instead")
    class AccountRecovery {
        private var token: String = ""
        private var nonce: String = ""
        private var enrollmentIdentifier: String = ""

        private var secureWindowDisabled: Boolean = false
        private var returnIncompleteData: Boolean = false

        /**
         * Created once per builder and changed in place by the setters below.
         */
        private val facialRecognitionSpec = FacialRecognitionSpecification()

        fun setToken(token: String): AccountRecovery {
            this.token = token
            return this
        }

        fun setNonce(nonce: String): AccountRecovery {
            this.nonce = nonce
            return this
        }

        fun setEnrollmentIdentifier(identifier: String): AccountRecovery {
            this.enrollmentIdentifier = identifier
            return this
        }

        fun enableAuditTrailImageObfuscation(obfuscationType: ObfuscationType): AccountRecovery {
            facialRecognitionSpec.auditTrailImageObfuscationType = obfuscationType

            return this
        }

        fun disableSecureWindow(): AccountRecovery {
            this.secureWindowDisabled = true
            return this
        }

        @Deprecated(
            message = "Deprecated as of no use, will be removed in future release."
        )
        /**
         * Has no effect beyond returning the builder.
         */
        fun disableHelpPage(): AccountRecovery {
            return this
        }

        @Deprecated(
            message = "Deprecated as of no use, will be removed in future release."
        )
        /**
         * Has no effect beyond returning the builder.
         */
        fun enableRootedDeviceUsage(): AccountRecovery {
            return this
        }

        fun returnDataForIncompleteSession(): AccountRecovery {
            this.returnIncompleteData = true
            return this
        }

        /**
         * Values outside 1..3 are silently ignored, so setMaxAttempts(5) keeps the spec's current
         * value.
         */
        fun setMaxAttempts(value: Int): AccountRecovery {
            if (value in 1..3) {
                facialRecognitionSpec.maxAttempts = value
            }
            return this
        }

        fun setMinimumMatchLevel(value: Int): AccountRecovery {
            // Zero or a negative value throws IllegalStateException immediately, at set time
            // rather than at build.
            check(value > 0) { "Match value must be greater than 0" }
            facialRecognitionSpec.minimumMatchLevel = value
            return this
        }

        fun allowClosedEyes(): AccountRecovery {
            facialRecognitionSpec.allowClosedEyes = true
            return this
        }

        @Throws(InitializationException::class)
        fun build(context: Context): Intent {
            check(TalbevoSDK.isSDKInitialized) { context.getString(R.string.uq_error_sdk_init) }
            if (!TalbevoSDK.loader.isInitialized) {
                throw InitializationException(context.getString(R.string.uq_error_sdk_lib_init))
            }
            check(token.isNotEmpty()) { context.getString(R.string.uq_error_auth_token_missing) }
            if (DeviceUtils.isDeviceCompromised(context)) {
                throw IllegalStateException(
                    io.talbevo.sdk.IOUtils.decodeBase32()
                )
            }

            // The identifier is checked after the device state check, so an empty id on a flagged
            // device reports the device error.
            check(enrollmentIdentifier.isNotEmpty()) {
                context.getString(R.string.uq_error_enrollment_identifier_missing)
            }

            // Overwrites the stored field with the prefixed value.
            token = "Bearer $token"

            // A new random UUID is generated on every build; no session id setter exists here.
            val params = FacialRecognitionRequest(
                facialRecognitionSpec,
                nonce,
                UUID.randomUUID().toString(),
                enrollmentIdentifier,
                secureWindowDisabled,
                returnIncompleteData
            )

            // Always a fresh Intent; the token travels as its own extra rather than inside the
            // params.
            return Intent().apply {
                setPackage(context.packageName)
                setClass(context, AccountRecoveryActivity::class.java)
                putExtra("data", params as Parcelable)
                putExtra("key_token", token)
                // Stores the inverse of the disable flag, so the default is true.
                putExtra("key_secure_window_enabled", !secureWindowDisabled)
            }
        }
    }

    /**
     * Builds a face-only session; unlike the other flows it requires a caller-supplied session id
     * and never generates one.
     */
    class FaceSession {
        private var token: String = ""
        private var nonce: String = ""
        private var sessionId: String = ""
        private var userIdentifier: String = ""

        private var secureWindowDisabled: Boolean = false
        private var returnIncompleteData: Boolean = false

        /**
         * Created once per builder and changed in place by the setters below.
         */
        private val facialRecognitionSpec = FacialRecognitionSpecification()

        fun setToken(authorizationToken: String): FaceSession {
            this.token = authorizationToken
            return this
        }

        fun setNonce(nonce: String): FaceSession {
            this.nonce = nonce
            return this
        }

        fun setSessionId(sessionId: String): FaceSession {
            this.sessionId = sessionId
            return this
        }

        fun setUserIdentifier(userIdentifier: UUID): FaceSession {
            this.userIdentifier = userIdentifier.toString()
            return this
        }

        /**
         * Turns active liveness on and stores the optional gesture, which is null by default, in
         * disableLivenessGesture.
         */
        fun enableActiveLiveness(
            gesture: LivenessGesture? = null
        ): FaceSession {
            facialRecognitionSpec.enableActiveLiveness = true
            facialRecognitionSpec.disableLivenessGesture = gesture

            return this
        }

        fun enableAuditTrailImageObfuscation(obfuscationType: ObfuscationType): FaceSession {
            facialRecognitionSpec.auditTrailImageObfuscationType = obfuscationType

            return this
        }

        fun disableSecureWindow(): FaceSession {
            this.secureWindowDisabled = true
            return this
        }

        @Deprecated(
            message = "Deprecated as of no use, will be removed in future release."
        )
        /**
         * Has no effect beyond returning the builder.
         */
        fun enableRootedDeviceUsage(): FaceSession {
            return this
        }

        fun returnDataForIncompleteSession(): FaceSession {
            this.returnIncompleteData = true
            return this
        }

        fun setMaxAttempts(value: Int): FaceSession {
            // Values outside 1..3 are silently ignored, keeping the spec's current value.
            if (value in 1..3) {
                facialRecognitionSpec.maxAttempts = value
            }
            return this
        }

        fun setMinimumMatchLevel(value: Int): FaceSession {
            // Zero or a negative value throws IllegalStateException immediately, at set time.
            check(value > 0) { "Match value must be greater than 0" }
            facialRecognitionSpec.minimumMatchLevel = value
            return this
        }

        fun allowClosedEyes(): FaceSession {
            facialRecognitionSpec.allowClosedEyes = true
            return this
        }

        @Throws(InitializationException::class)
        fun build(context: Context): Intent {
            check(TalbevoSDK.isSDKInitialized) { context.getString(R.string.uq_error_sdk_init) }
            if (!TalbevoSDK.loader.isInitialized) {
                throw InitializationException(context.getString(R.string.uq_error_sdk_lib_init))
            }
            // isNotBlank rejects a whitespace-only token, which the other builders' isNotEmpty
            // checks would accept.
            check(token.isNotBlank()) { context.getString(R.string.uq_error_auth_token_missing) }
            check(sessionId.isNotBlank()) {
                context.getString(R.string.uq_error_enrollment_session_id_missing)
            }
            // The exception message is whatever IOUtils.decodeBase32() returns.
            if (DeviceUtils.isDeviceCompromised(context)) {
                throw IllegalStateException(
                    io.talbevo.sdk.IOUtils.decodeBase32()
                )
            }

            val config = FaceSessionConfig(
                facialRecognitionSpec,
                nonce,
                sessionId,
                userIdentifier,
                secureWindowDisabled,
                returnIncompleteData
            )

            return Intent().apply {
                setPackage(context.packageName)
                setClass(context, FaceSessionActivity::class.java)
                // FaceSessionConfig is passed without the Parcelable cast the other builders use.
                putExtra("data", config)
                // The prefix is added only to the extra and the stored token is left as set, so
                // repeated builds send the same value.
                putExtra("key_token", "Bearer $token")
                // Stores the inverse of the disable flag, so the default is true.
                putExtra("key_secure_window_enabled", !secureWindowDisabled)
            }
        }
    }
}
