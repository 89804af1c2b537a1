package com.example.tincorix.model

// Response for recent transactions
data class RecentTransactionsResponse(
    val success: Boolean,
    val message: String? = null,
    val transactions: List<Transaction> = emptyList(),
    val pagination: Pagination? = null,
    val error: String? = null
)
