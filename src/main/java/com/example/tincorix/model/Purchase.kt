/*
 * Holds one purchased preset as the server returns it in JSON, with each @SerializedName tying a
 * property to its snake_case key for Gson. Implementing Serializable lets a whole record go
 * through Java serialization.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each amount comes twice, as a Double for arithmetic and as a formatted string for display.
 * originalPrice sits beside price so a discount can be shown. The three discount fields have
 * Kotlin defaults, which apply when the constructor is called without them.
 */
data class Purchase(
    @SerializedName("id")
    val id: Int,
    @SerializedName("transaction_id")
    val transactionId: Int,
    @SerializedName("preset_id")
    val presetId: Int,
    @SerializedName("preset_title")
    val presetTitle: String,
    @SerializedName("preset_slug")
    val presetSlug: String,
    @SerializedName("preset_image")
    val presetImage: String?,
    @SerializedName("store_name")
    val storeName: String,
    @SerializedName("store_profile_pic")
    val storeProfilePic: String?,
    @SerializedName("transaction_date")
    val transactionDate: String,
    @SerializedName("original_price")
    val originalPrice: Double,
    @SerializedName("formatted_original_price")
    val formattedOriginalPrice: String,
    @SerializedName("price")
    val price: Double,
    @SerializedName("formatted_price")
    val formattedPrice: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("escrow_status")
    val escrowStatus: String?,
    @SerializedName("review_deadline")
    val reviewDeadline: String?,
    @SerializedName("has_review")
    val hasReview: Boolean,
    @SerializedName("review_id")
    val reviewId: Int?,
    @SerializedName("download_url")
    val downloadUrl: String?,
    @SerializedName("has_discount")
    val hasDiscount: Boolean = false,
    @SerializedName("formatted_discount")
    val formattedDiscount: String? = null,
    @SerializedName("discount_percentage")
    val discountPercentage: Double = 0.0
) : Serializable
