/*
 * Describes one device of the user and turns its fields into display text: an emoji icon chosen by
 * device type, and a readable last-active time.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A device of the logged-in user as kept in preferences. lastActive is epoch milliseconds.
 */
data class UserDevice(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("is_current") val isCurrent: Boolean,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("last_active") val lastActive: Long? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("os_version") val osVersion: String? = null
) {
    /**
     * The match ignores case, so "iOS" and "ios" give the same icon. Any type other than ios or
     * web falls to the phone icon.
     */
    fun getDeviceIcon(): String {
        return when (deviceType.lowercase()) {
            "ios" -> "🍎"
            "web" -> "💻"
            else -> "📱"
        }
    }

    fun getFormattedLastActive(): String {
        // With no timestamp, the current device reads "Sekarang" and any other device reads "Tidak
        // diketahui". Otherwise the millis are formatted with Indonesian month names in the
        // device's time zone.
        if (lastActive == null) return if (isCurrent) "Sekarang" else "Tidak diketahui"
        return SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(Date(lastActive))
    }
}
