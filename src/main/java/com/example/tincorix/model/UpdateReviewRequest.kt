package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is required; the rating is a Double, so fractional values are sent as-is. The media
 * lists carry the newly uploaded URLs and the existing ones to remove.
 */
data class UpdateReviewRequest(
    @SerializedName("review_id") val reviewId: Int,
    @SerializedName("rating") val rating: Double,
    @SerializedName("comment") val comment: String,
    @SerializedName("media_urls") val mediaUrls: List<String>,
    @SerializedName("deleted_media_urls") val deletedMediaUrls: List<String>
)
