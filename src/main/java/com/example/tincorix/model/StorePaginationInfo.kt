/*
 * Gson-mapped paging state for a store listing, read from snake_case keys.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StorePaginationInfo(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("total_stores") val totalStores: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("has_next_page") val hasNextPage: Boolean,
    @SerializedName("has_previous_page") val hasPreviousPage: Boolean
)
