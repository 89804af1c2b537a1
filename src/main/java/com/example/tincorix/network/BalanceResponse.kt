/*
 * Balance reply giving the raw number and a server-formatted string, both nullable, with success
 * and error fields.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class BalanceResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("balance") val balance: Double? = null,
    @SerializedName("formatted_balance") val formatted_balance: String? = null,
    @SerializedName("error") val error: String? = null
)
