package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * type is e.g. "topup" or "refund"; created_at is "yyyy-MM-dd HH:mm:ss".
 */
data class Transaction(
    @SerializedName("description") val description: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("created_at") val created_at: String? = null,
    @SerializedName("status") val status: String? = null
)
