/*
 * Body for posting a review tied to a transaction and a preset, with a rating, a comment and media
 * URLs that default to an empty JSON array.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ReviewRequest(
    @SerializedName("transaction_id") val transactionId: Int,
    @SerializedName("preset_id") val presetId: Int,
    @SerializedName("rating") val rating: Double,
    @SerializedName("comment") val comment: String,
    @SerializedName("media_urls") val mediaUrls: List<String> = emptyList()
)
