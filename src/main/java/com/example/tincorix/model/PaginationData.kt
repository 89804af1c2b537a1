/*
 * Same keys as Pagination but without defaults, so missing keys read 0.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class PaginationData(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("total_pages") val totalPages: Int
)
