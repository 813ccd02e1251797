package io.talbevo.sdk

/**
 * Encrypted storage for root detection strings, decrypted at runtime.
 */
object RootDetectionStrings {
    
    /**
     * Common root indicators, kept encrypted.
     */
    val rootIndicators: List<String> =
        listOf(
            StringCipher.decrypt("tv"),
            StringCipher.decrypt("nbhjtl"),
            StringCipher.decrypt("TvqfsTv.bql"),
            StringCipher.decrypt("efw-lfzt"),
            StringCipher.decrypt("efw-lfzt")
        )
    
    /**
     * Package names checked for root tooling. They are decrypted together with rootIndicators the
     * first time this object is accessed.
     */
    val rootPackageNames: List<String> =
        listOf(
            StringCipher.decrypt("fv.dibjogjsf.tvqfstv"),
            StringCipher.decrypt("dpn.upqkpioxv.nbhjtl")
        )
}
