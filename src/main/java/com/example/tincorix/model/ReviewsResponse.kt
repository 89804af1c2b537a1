/*
 * A list of reviews with a success flag. reviews is nullable, so callers must null-check it.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ReviewsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("reviews") val reviews: List<Review>? = null,
    @SerializedName("error") val error: String? = null
)
