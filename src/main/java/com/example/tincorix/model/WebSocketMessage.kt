/*
 * Represents one JSON frame of a WebSocket chat channel, read and written by Gson through the
 * serialized names. Every field is nullable and defaults to null, so chat messages, typing
 * indicators, read receipts, connection and sync frames all map onto this one shape and simply
 * leave unrelated fields empty. The type string decides which field group applies, and the is*
 * helpers compare it against the companion constants.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class WebSocketMessage(
    @SerializedName("type") val type: String? = null,
    @SerializedName("id") val id: Long? = null,

    // Message fields
    @SerializedName("sender_id") val senderId: Int? = null,
    @SerializedName("receiver_id") val receiverId: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("message_type") val messageType: String? = null,
    @SerializedName("media_path") val mediaPath: String? = null,
    @SerializedName("product_id") val productId: Int? = null,
    @SerializedName("sent_at") val sentAt: String? = null,
    @SerializedName("is_read") val isRead: Boolean? = null,
    @SerializedName("temp_id") val tempId: String? = null,

    // Typing indicator fields
    @SerializedName("is_typing") val isTyping: Boolean? = null,

    // Read receipt fields
    @SerializedName("message_id") val messageId: Int? = null,

    // Sender details and delivery state
    @SerializedName("sender_username") val senderUsername: String? = null,
    @SerializedName("sender_profile_pic") val senderProfilePic: String? = null,
    @SerializedName("product_title") val productTitle: String? = null,
    @SerializedName("is_sending") val isSending: Boolean? = null,
    @SerializedName("is_failed") val isFailed: Boolean? = null,
    @SerializedName("status") val status: String? = null,

    // Connection fields
    @SerializedName("user_id") val wsUserId: String? = null,
    @SerializedName("timestamp") val timestamp: String? = null
) {
    // Helper function to get the actual user ID as Int
    fun getActualUserId(): Int? {
        // senderId wins whenever present; otherwise the string user_id is parsed, so "42" gives
        // 42, while a missing or non-numeric value such as "abc" gives null.
        return senderId ?: wsUserId?.toIntOrNull()
    }

    /**
     * Wire values of the "type" field; matching is exact and case-sensitive, so "Message" matches
     * none of them.
     */
    companion object {
        const val TYPE_CONNECTION = "connection"
        const val TYPE_MESSAGE = "message"
        const val TYPE_TYPING = "typing"
        const val TYPE_READ_RECEIPT = "read_receipt"
        const val TYPE_MESSAGE_SENT = "message_sent"
        const val TYPE_SYNC_RESPONSE = "sync_response"
        const val TYPE_PING = "ping"
        const val TYPE_PONG = "pong"
        const val TYPE_ERROR = "error"
    }

    /**
     * A null or unrecognised type makes every one of these checks return false.
     */
    fun isConnectionMessage(): Boolean = type == TYPE_CONNECTION
    fun isMessageType(): Boolean = type == TYPE_MESSAGE
    fun isTypingIndicator(): Boolean = type == TYPE_TYPING
    fun isReadReceipt(): Boolean = type == TYPE_READ_RECEIPT
    fun isMessageSentConfirmation(): Boolean = type == TYPE_MESSAGE_SENT
    fun isSyncResponse(): Boolean = type == TYPE_SYNC_RESPONSE
}
