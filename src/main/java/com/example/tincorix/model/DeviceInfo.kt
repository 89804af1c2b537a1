/*
 * Holds one device record parsed by Gson, with snake_case JSON keys mapped to Kotlin properties
 * through @SerializedName.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so the non-null types are not checked against missing
 * JSON keys.
 */
data class DeviceInfo(
    @SerializedName("id") val id: Int,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("last_used") val lastUsed: String,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("token_preview") val tokenPreview: String
)
