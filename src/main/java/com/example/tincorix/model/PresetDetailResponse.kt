/*
 * Wraps one PresetDetail with flags for the viewer's purchase, ownership and wishlist state, a
 * rating summary, reviews and related Preset listings; only success and preset lack defaults.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class PresetDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("error") val error: String? = null,
    @SerializedName("preset") val preset: PresetDetail,
    @SerializedName("has_purchased") val hasPurchased: Boolean = false,
    @SerializedName("is_owner") val isOwner: Boolean = false,
    @SerializedName("in_wishlist") val inWishlist: Boolean = false,
    @SerializedName("average_rating") val averageRating: Double = 0.0,
    @SerializedName("total_reviews") val totalReviews: Int = 0,
    @SerializedName("reviews") val reviews: List<Review> = emptyList(),
    @SerializedName("related_presets") val relatedPresets: List<Preset> = emptyList()
)
