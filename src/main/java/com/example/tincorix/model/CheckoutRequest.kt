/*
 * Request body for starting a checkout, which Gson serializes under the snake_case names given in
 * the annotations.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class CheckoutRequest(
    @SerializedName("preset_id") val preset_id: Int,
    @SerializedName("payment_method") val payment_method: String,
    @SerializedName("voucher_code") val voucher_code: String? = null,
    @SerializedName("payment_details") val payment_details: Map<String, String> = emptyMap()
)
