package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Category models
data class CategoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("categories") val categories: List<String>,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null
)
