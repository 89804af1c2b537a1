/*
 * Carries one voucher list reply: a success flag, the decoded vouchers and an optional error
 * message.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class VoucherResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("vouchers")
    val vouchers: List<Voucher> = emptyList(),

    @SerializedName("error")
    val error: String? = null
)
