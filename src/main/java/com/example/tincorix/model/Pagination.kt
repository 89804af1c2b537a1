/*
 * Both fields default to 1, so Gson reads missing keys as a single page.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("total_pages") val totalPages: Int = 1
)
