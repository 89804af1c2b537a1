package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

// Device management models
data class NetworkUserDevice(
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("device_name")
    val deviceName: String,
    @SerializedName("device_type")
    val deviceType: String,
    @SerializedName("last_login")
    val lastLogin: Long?,
    @SerializedName("created_at")
    val createdAt: Long?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("is_current")
    val isCurrent: Boolean
)
