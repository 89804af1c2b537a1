package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

/**
 * Logout specific device request model
 */
data class LogoutDeviceRequest(
    @SerializedName("device_id")
    val deviceId: String,
    
    @SerializedName("logout_status")
    val status: Int = 0,
    
    @SerializedName("timestamp")
    val timestamp: Long = System.currentTimeMillis()
)
