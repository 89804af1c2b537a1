/*
 * Result of a withdrawal request: a success flag, message and error text, and a newBalance value
 * when the server sends one.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class WithdrawalResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("new_balance") val newBalance: Double? = null
)
