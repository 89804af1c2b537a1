/*
 * Reply to a review submission, with a success flag, optional message and error text, and the new
 * review's id when given.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ReviewResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("review_id") val reviewId: Int? = null
)
