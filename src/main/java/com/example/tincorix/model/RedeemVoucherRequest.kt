/*
 * Gson request body that sends the voucher code under the voucher_code key.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class RedeemVoucherRequest(
    @SerializedName("voucher_code") val voucherCode: String
)
