/*
 * Describes one chat contact row that Gson maps from snake_case JSON keys, with helpers that pick
 * the avatar, check validity and choose the preview text for the last message.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Data class untuk kontak chat (dari list)
data class ChatContact(
    @SerializedName("user_id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("profile_pic") val profilePic: String?,
    @SerializedName("store_profile_pic") val storeProfilePic: String?,
    @SerializedName("last_message") val lastMessage: String?,
    @SerializedName("last_message_type") val lastMessageType: String?,
    @SerializedName("last_message_time") val lastMessageTime: String?,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("last_message_sending") val lastMessageSending: Boolean = false,
    @SerializedName("pending_count") val pendingCount: Int = 0
) {
    // Helper untuk mendapatkan profile picture yang akan ditampilkan
    fun getDisplayProfilePic(): String? {
        // A store picture, when present, wins over the personal one, and the result is null only
        // if both are null.
        return storeProfilePic ?: profilePic
    }

    // Helper untuk validasi
    fun isValid(): Boolean {
        // A zero or negative id, or an empty username, fails the check.
        return id > 0 && username.isNotEmpty()
    }

    // Helper untuk status pesan terakhir
    fun getLastMessageStatus(): String {
        // The sending flag overrides any last message text, and with no flag and null text the
        // fallback phrase is shown.
        return if (lastMessageSending) "Mengirim..." else lastMessage ?: "Mulai percakapan"
    }

    fun hasPendingMessages(): Boolean = pendingCount > 0
}
