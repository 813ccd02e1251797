/*
 * Maps scanned MRZ fields to a DocumentType, or returns null when no supported type matches.
 */
package io.talbevo.sdk

import io.talbevo.sdk.core.domain.model.DocumentType
import java.util.Locale

object DocumentTypeResolver {

    fun resolveDocumentType(dataMap: HashMap<String, Any>, allowKuwait: Boolean): DocumentType? {
        // A missing or non-String value becomes an empty string, which matches neither prefix and
        // so yields null.
        val issuer = dataMap["issuer"] as? String ?: ""
        val documentCode = dataMap["documentCode"] as? String ?: ""

        return when {
            // Both checks ignore case, so documentCode "id" with issuer "bhr" gives BHR_ID. KWT
            // yields KWT_ID only when allowKuwait is true.
            documentCode.startsWith("I", ignoreCase = true) -> {
                when (issuer.uppercase(Locale.getDefault())) {
                    "ARE" -> DocumentType.UAE_ID
                    "BHR" -> DocumentType.BHR_ID
                    "OMN" -> DocumentType.OMN_ID
                    "QAT" -> DocumentType.QAT_ID
                    "SEN" -> DocumentType.SEN_ID
                    "DZA" -> DocumentType.DZA_ID
                    "TUR" -> DocumentType.TUR_ID
                    "SAU" -> DocumentType.SAU_ID
                    "KWT" -> if (allowKuwait) DocumentType.KWT_ID else null
                    "IRQ" -> DocumentType.IRQ_ID
                    "MAR" -> DocumentType.MAR_ID
                    "GHA" -> DocumentType.GHA_ID
                    else -> null
                }
            }

            // The issuer is not checked here, so any code starting with P, such as "PM", gives
            // PASSPORT.
            documentCode.startsWith("P", ignoreCase = true) -> DocumentType.PASSPORT
            else -> null
        }
    }
}
