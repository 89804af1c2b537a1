/*
 * Gson model of diagnostic details with every field nullable, so any key missing from the JSON
 * stays null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DebugInfo(
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("order_id") val orderId: Int? = null,
    @SerializedName("price_calculation") val priceCalculation: PriceCalculation? = null,
    @SerializedName("processed_at") val processedAt: String? = null
)
