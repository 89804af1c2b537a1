/*
 * Redeem result: a success flag, plus an optional voucher and error message, both nullable.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class RedeemVoucherResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("voucher") val voucher: Voucher? = null,
    @SerializedName("error") val error: String? = null
)
