package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

/**
 * Logout all devices response model
 */
data class LogoutAllResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("error")
    val error: String? = null
)
