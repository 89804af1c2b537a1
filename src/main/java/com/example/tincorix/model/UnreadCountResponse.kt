/*
 * Unread message count with a success flag. unreadCount defaults to zero and error carries failure
 * text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class UnreadCountResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("error") val error: String? = null
)
