package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

/**
 * Logout all devices request model
 */
data class LogoutAllRequest(
    @SerializedName("logout_all")
    val logoutAll: Boolean = true,
    
    @SerializedName("logout_status")
    val logoutStatus: Int = 0,
    
    @SerializedName("timestamp")
    val timestamp: Long = System.currentTimeMillis()
)
