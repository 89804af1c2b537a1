/*
 * One page of transaction history: Transaction rows defaulting to an empty list, optional
 * Pagination, and success, message and error fields.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class TransactionHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("transactions") val transactions: List<Transaction> = emptyList(),
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("error") val error: String? = null
)
