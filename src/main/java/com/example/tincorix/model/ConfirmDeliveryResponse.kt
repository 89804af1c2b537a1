package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Response returned after confirming delivery
data class ConfirmDeliveryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val deliveryData: DeliveryData? = null,
    @SerializedName("error") val error: String? = null
)
