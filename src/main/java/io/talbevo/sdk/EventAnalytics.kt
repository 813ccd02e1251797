/*
 * Describes one analytics event that Gson serializes to JSON under the annotated keys; only page,
 * statusCode, statusMessage and documentType may be null.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class EventAnalytics(
        @SerializedName("category") private val category: String,
        @SerializedName("event") private val event: String,
        @SerializedName("status") private val status: String,
        @SerializedName("page") private val page: String?,
        @SerializedName("statusCode") private val statusCode: String?,
        @SerializedName("statusMessage") private val statusMessage: String?,
        @SerializedName("documentType") private val documentType: String?,
        @SerializedName("@timestamp") private val timestamp: String
)
