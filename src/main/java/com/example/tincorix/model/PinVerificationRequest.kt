/*
 * PIN plus amount and bank account details in one request body; every field is non-null, so Gson
 * always writes all five keys.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class PinVerificationRequest(
    @SerializedName("pin") val pin: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("bank_name") val bank_name: String,
    @SerializedName("account_name") val account_name: String,
    @SerializedName("account_number") val account_number: String
)
