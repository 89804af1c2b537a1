package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Responses
data class ProductDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: ProductDetail? = null,
    @SerializedName("error") val error: String? = null
)
