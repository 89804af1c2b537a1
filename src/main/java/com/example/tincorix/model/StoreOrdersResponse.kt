/*
 * Gson-mapped envelope for the store orders call: a success flag, optional message or error text,
 * and the orders payload.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreOrdersResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("data") val data: StoreOrdersData? = null
)
