package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is required; the rating is a Double, so fractional values are sent as-is.
 */
data class UpdateReviewRequest(
    @SerializedName("review_id") val reviewId: Int,
    @SerializedName("rating") val rating: Double,
    @SerializedName("comment") val comment: String
)
