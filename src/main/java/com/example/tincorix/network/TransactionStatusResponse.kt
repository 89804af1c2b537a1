/*
 * Wraps TransactionData with a success flag. data is nullable and error holds failure text.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class TransactionStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: TransactionData? = null,
    @SerializedName("error") val error: String? = null
)
