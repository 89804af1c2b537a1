/*
 * Gson reads paging data from snake_case keys into non-nullable fields.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * hasMore is taken as sent, not computed from currentPage and totalPages.
 */
data class CategoryPagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("total_presets") val totalPresets: Int,
    @SerializedName("has_more") val hasMore: Boolean,
    @SerializedName("limit") val limit: Int
)
