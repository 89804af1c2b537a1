/*
 * Body for a withdrawal: the amount, plus the bank name, account holder name and account number to
 * pay out to.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class WithdrawalRequest(
    @SerializedName("amount") val amount: Double,
    @SerializedName("bank_name") val bankName: String,
    @SerializedName("account_name") val accountName: String,
    @SerializedName("account_number") val accountNumber: String
)
