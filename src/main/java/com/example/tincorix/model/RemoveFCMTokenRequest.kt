package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * device_type falls back to android when the caller passes only device_id.
 */
data class RemoveFCMTokenRequest(
    @SerializedName("device_id") val device_id: String,
    @SerializedName("device_type") val deviceType: String = "android"
)
