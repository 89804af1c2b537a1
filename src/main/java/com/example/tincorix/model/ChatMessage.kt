package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// ===============================================
// CHAT MESSAGE MODEL - Represents a single message
// ===============================================

data class ChatMessage(
    @SerializedName("id")
    val id: Int,

    @SerializedName("sender_id")
    val senderId: Int,

    @SerializedName("receiver_id")
    val receiverId: Int,

    @SerializedName("message")
    val message: String?,

    @SerializedName("message_type")
    val messageType: String?, // e.g. 'image', 'video', 'audio'

    @SerializedName("media_path")
    val mediaPath: String?,

    @SerializedName("media_original_path")
    val mediaOriginalPath: String? = null,

    @SerializedName("product_id")
    val productId: Int?,

    @SerializedName("sent_at")
    val sentAt: String,

    @SerializedName("is_read")
    val isRead: Boolean,

    // Offline-first fields
    @SerializedName("is_sending")
    val isSending: Boolean = false,

    @SerializedName("is_failed")
    val isFailed: Boolean = false,

    @SerializedName("temp_id")
    val tempId: String? = null,

    @SerializedName("retry_count")
    val retryCount: Int = 0,

    @SerializedName("message_date")
    val messageDate: String? = null,

    @SerializedName("sender_username")
    val senderUsername: String?,

    @SerializedName("sender_profile_pic")
    val senderProfilePic: String?,

    // Additional fields from backend
    @SerializedName("receiver_username")
    val receiverUsername: String? = null,

    @SerializedName("receiver_profile_pic")
    val receiverProfilePic: String? = null,

    @SerializedName("product_title")
    val productTitle: String? = null,
    @SerializedName("file_exists")
    val mediaExists: Boolean? = null,
    @Transient
    var isMediaLoading: Boolean = false,
    @Transient
    var isMediaError: Boolean = false
) {
    // Check if this is a media message
    fun isMediaMessage(): Boolean {
        // The type must match one of these three lowercase strings exactly, and the path must be
        // non-empty.
        return !mediaPath.isNullOrEmpty() &&
                (messageType == "image" || messageType == "video" || messageType == "audio")
    }

    // Check if message is pending (sending in progress)
    fun isPendingMessage(): Boolean {
        // isFailed takes precedence: a message with both flags set counts as failed, not pending.
        return isSending && !isFailed
    }

    // Check if message was sent successfully
    fun isSentMessage(): Boolean {
        // Both flags default to false, so messages loaded from the server count as sent.
        return !isSending && !isFailed
    }

    // Check if message failed to send
    fun isFailedMessage(): Boolean {
        return isFailed
    }

    // Get unique identifier (server id OR hash of temp_id)
    fun getUniqueId(): Long {
        // A message that still has a tempId is keyed by that string's hash, even when a server id
        // is also set; the id is used only when tempId is null.
        return tempId?.hashCode()?.toLong() ?: id.toLong()
    }

    // Check if message can be retried
    fun canRetry(): Boolean {
        // Allows retries while retryCount is 0, 1 or 2; this method never increments it.
        return isFailed && retryCount < 3
    }

    @get:JvmName("mediaFullUrlValue")
    val mediaFullUrl: String get() = getMediaFullUrl()

    // Get full URL for media
    fun getMediaFullUrl(): String {
        if (mediaPath.isNullOrEmpty()) return ""
        if (mediaPath.startsWith("http://") || mediaPath.startsWith("https://")) {
            return mediaPath
        }
        // Strip the leading slash to avoid a double slash in the URL
        val cleanPath = mediaPath.removePrefix("/")
        return "$MEDIA_BASE_URL$cleanPath"
    }

    // Get full URL for profile picture
    fun getProfilePicFullUrl(): String? {
        if (senderProfilePic.isNullOrEmpty()) return null
        if (senderProfilePic.startsWith("http://") || senderProfilePic.startsWith("https://")) {
            return senderProfilePic
        }
        val cleanPath = senderProfilePic.removePrefix("/")
        return "$MEDIA_BASE_URL$cleanPath"
    }

    // Return a copy with full URLs
    fun withFixedUrls(): ChatMessage {
        // A missing media path becomes "", but a missing profile picture stays null. Full URLs
        // pass through unchanged, so calling this twice gives the same result.
        return copy(
            mediaPath = getMediaFullUrl(),
            senderProfilePic = getProfilePicFullUrl()
        )
    }

    companion object {
        // The chat media host; the JVM system property tincorix.chat.media_url points it elsewhere
        private val MEDIA_BASE_URL: String get() = System.getProperty("tincorix.chat.media_url", "https://chat-media.example/")
    }
}
