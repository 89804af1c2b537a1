package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Callers name the token either fcm_token or token, and the platform either platform or
 * device_type; the ones left null are not sent.
 */
data class FCMTokenRequest(
    @SerializedName("fcm_token") val fcm_token: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("device_type") val device_type: String? = null,
    @SerializedName("device_name") val device_name: String,
    @SerializedName("app_version") val app_version: String,
    @SerializedName("device_id") val device_id: String
)
