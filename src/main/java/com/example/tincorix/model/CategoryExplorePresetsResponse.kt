package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Response models for category explore
data class CategoryExplorePresetsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("presets") val presets: List<Preset>?,
    @SerializedName("pagination") val pagination: CategoryPagination?,
    @SerializedName("category") val category: CategoryInfo?,
    @SerializedName("message") val message: String?,
    @SerializedName("error") val error: String?
)
