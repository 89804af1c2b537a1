package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * device_type falls back to android when the caller passes only deviceId.
 */
data class RemoveFCMTokenRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_type") val deviceType: String = "android"
)
