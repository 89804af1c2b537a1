/*
 * Top-up body: an amount and a payment method. paymentCode is sent as an empty string when not
 * given.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class TopUpRequest(
    @SerializedName("amount") val amount: Double,
    @SerializedName("payment_method") val paymentMethod: String,
    @SerializedName("payment_code") val paymentCode: String = ""
)
