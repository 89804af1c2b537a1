package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Seller Banner API response model
 */
data class SellerBannerResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("data")
    val data: List<SellerBanner>? = null,
    
    @SerializedName("count")
    val count: Int = 0,
    
    @SerializedName("error")
    val error: String? = null
)
