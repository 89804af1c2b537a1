/*
 * Reply holding one review's details, with a success flag and optional message; review may be
 * null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ReviewDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("review") val review: ReviewDetail? = null
)
