/*
 * Reply holding a list of ExploreCategory entries, which may be null, alongside an optional error
 * text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ExploreCategoriesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("categories") val categories: List<ExploreCategory>? = null,
    @SerializedName("error") val error: String? = null
)
