/*
 * Holds scan settings that Gson serializes under the exact field names, including two resolutions
 * as strings and four float detection scores. The primary constructor is private, so outside code
 * builds it only through the public secondary constructor, which fixes sourceDetectionEnabled to
 * true.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

/**
 * Properties are private, so outside code sees the values through Gson's field reflection and the
 * generated toString rather than getters.
 */
data class ScanConfiguration private constructor(
    @SerializedName("sourceDetectionEnabled")
    private val sourceDetectionEnabled: Boolean,

    @SerializedName("allowNonPhysicalDocuments")
    private val allowNonPhysicalDocuments: Boolean,

    @SerializedName("videoResolution")
    private val videoResolution: String,

    @SerializedName("captureResolution")
    private val captureResolution: String,

    @SerializedName("idScreenDetectionScore")
    private val idScreenDetectionScore: Float,

    @SerializedName("idMoirePatternScore")
    private val idMoirePatternScore: Float,

    @SerializedName("idPrintDetectionScore")
    private val idPrintDetectionScore: Float,

    @SerializedName("idPhotoTamperingDetectionScore")
    private val idPhotoTamperingDetectionScore: Float
) {
    // Source detection is always enabled.
    constructor(
        allowNonPhysicalDocuments: Boolean,
        videoResolution: String,
        captureResolution: String,
        idScreenDetectionScore: Float,
        idMoirePatternScore: Float,
        idPrintDetectionScore: Float,
        idPhotoTamperingDetectionScore: Float
    ) : this(
        true,
        allowNonPhysicalDocuments,
        videoResolution,
        captureResolution,
        idScreenDetectionScore,
        idMoirePatternScore,
        idPrintDetectionScore,
        idPhotoTamperingDetectionScore
    )
}
