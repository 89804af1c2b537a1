/*
 * Envelope that Gson parses from a checkout reply. Its data field carries the payment result and
 * is null when the JSON omits it.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class CheckoutResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("data") val data: CheckoutData? = null
)
