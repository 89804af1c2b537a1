/*
 * Wraps a store detail reply: a success flag, optional message or error text, and a nullable
 * StoreDetailData payload.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreDetailResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("error")
    val error: String? = null,
    
    @SerializedName("data")
    val data: StoreDetailData? = null
)
