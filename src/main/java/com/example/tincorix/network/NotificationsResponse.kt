/*
 * List of Notification items with a success flag. notifications is nullable and error holds the
 * failure text.
 */
package com.example.tincorix.network

import com.example.tincorix.model.Notification
import com.google.gson.annotations.SerializedName

data class NotificationsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("notifications") val notifications: List<Notification>? = null,
    @SerializedName("error") val error: String? = null
)
