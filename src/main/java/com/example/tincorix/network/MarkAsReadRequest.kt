/*
 * Holds one notification id that Gson serializes under the notification_id key.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class MarkAsReadRequest(
    @SerializedName("notification_id")
    val notificationId: Int
)
