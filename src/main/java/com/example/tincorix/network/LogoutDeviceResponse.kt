package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

/**
 * Logout specific device response model
 */
data class LogoutDeviceResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("error")
    val error: String? = null,
    
    @SerializedName("device_id")
    val deviceId: String? = null,
    
    @SerializedName("logout_status")
    val logoutStatus: Int? = 0
)
