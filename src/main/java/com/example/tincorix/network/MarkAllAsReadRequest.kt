package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

// ========== Notification Request Models ==========

/**
 * Request model for marking all notifications as read by tab
 */
data class MarkAllAsReadRequest(
    @SerializedName("action")
    val action: String = "mark_all_read",
    
    @SerializedName("tab")
    val tab: String
)
