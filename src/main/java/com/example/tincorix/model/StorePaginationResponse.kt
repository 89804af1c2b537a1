/*
 * Gson-mapped page of recommended stores together with its paging state and auth details.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StorePaginationResponse(
    @SerializedName("stores") val stores: List<StoreRecommendation>,
    @SerializedName("pagination") val pagination: StorePaginationInfo,
    @SerializedName("auth_info") val auth: StoreAuthInfo
)
