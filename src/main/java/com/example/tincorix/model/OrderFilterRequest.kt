package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// API request model for filtering orders
data class OrderFilterRequest(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("limit") val limit: Int = 20,
    @SerializedName("filter") val filter: String = "all",
    @SerializedName("sort") val sort: String = "newest",
    @SerializedName("search") val search: String = ""
)
