/*
 * Gson maps one store order's JSON object onto this immutable data class by the names in
 * @SerializedName. Nullable properties mark values the payload may leave out or send as null. The
 * computed members derive display values from a few of those fields: displayPrice returns price
 * unchanged, effectiveBasePrice falls back from basePrice to price, priceSourceInfo turns the
 * priceSource code into an Indonesian label, and hasSpecialPrice compares originalPrice with
 * price.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * The helpers below read only price, basePrice, priceSource and originalPrice, so amount and the
 * other fields do not affect them.
 */
data class StoreOrder(
    @SerializedName("id")
    val id: Int,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String?,

    @SerializedName("price")
    val price: Double,

    @SerializedName("amount")
    val amount: Double,

    @SerializedName("original_price")
    val originalPrice: Double?,

    @SerializedName("base_price")
    val basePrice: Double?,

    @SerializedName("price_source")
    val priceSource: String?,

    @SerializedName("after_image_path")
    val afterImagePath: String?,

    @SerializedName("username")
    val username: String,

    @SerializedName("userEmail")
    val userEmail: String?,

    @SerializedName("userId")
    val userId: Int,

    @SerializedName("status")
    val status: String,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("updated_at")
    val updatedAt: String,

    @SerializedName("completed_at")
    val completedAt: String?,

    @SerializedName("escrow_status")
    val escrowStatus: String,

    @SerializedName("review_deadline")
    val reviewDeadline: String?,

    @SerializedName("released_by")
    val releasedBy: Int?,

    @SerializedName("cancellation_reason")
    val cancellationReason: String?,

    @SerializedName("payment_method")
    val paymentMethod: String?,

    @SerializedName("payment_code")
    val paymentCode: String?,

    @SerializedName("preset_id")
    val presetId: Int,

    @SerializedName("store_profile_pic")
    val storeProfilePic: String?,

    @SerializedName("seller_username")
    val sellerUsername: String,

    @SerializedName("seller_email")
    val sellerEmail: String,

    @SerializedName("order_reference")
    val orderReference: String?,

    @SerializedName("order_id_display")
    val orderIdDisplay: String?,

    @SerializedName("buyer_reviewed")
    val buyerReviewed: Boolean,

    @SerializedName("seller_reviewed")
    val sellerReviewed: Boolean
) {
    // Helper property untuk mendapatkan harga yang akan ditampilkan
    val displayPrice: Double
        get() = price

    // Helper property untuk harga base
    val effectiveBasePrice: Double
        get() = basePrice ?: price

    // Helper property untuk informasi harga
    val priceSourceInfo: String
        get() = when (priceSource) {
            "original_price" -> "Harga Normal"
            "base_price" -> "Harga Dasar"
            else -> "Harga Final"
        }

    // Check if this order has special pricing
    fun hasSpecialPrice(): Boolean {
        // The smart cast from Double? works because originalPrice is a val in this class. Example:
        // originalPrice 150000.0 with price 120000.0 gives true. A null, zero or negative
        // originalPrice gives false, and so does an originalPrice exactly equal to price, compared
        // as Double.
        return originalPrice != null && originalPrice > 0 && originalPrice != price
    }
}
