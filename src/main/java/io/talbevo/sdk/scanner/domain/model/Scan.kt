package io.talbevo.sdk.scanner.domain.model

import io.talbevo.sdk.core.domain.model.Document
import java.io.Serializable

/**
 * <p>Data model class that holds all necessary information to configure input and output screen</p>
 *
 * @property document             object of [Document] class
 * @property frontImage           file path to the image of the front side of document
 * @property backImage            file path to the image of the back side of document
 * @property configuration        string that contains configuration for analysing document
 * @property allowNonPhysicalDocuments allow or restrict presentation of non physical analogues of
 *                                identity documents during the document capturing process
 */
class Scan internal constructor(
    var document: Document,
    var frontImage: String? = null,
    var backImage: String? = null,
    var allowNonPhysicalDocuments: Boolean = false,
    var disableTamperingRejection: Boolean = false,
    var configuration: String? = null
) : Serializable
