/*
 * Describes the request body for sending a message, serialized by Gson under the snake_case keys
 * named in each annotation.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Only receiverId is required; other fields default to text type, false flags or null.
 */
data class SendMessageRequest(
    @SerializedName("receiver_id") val receiverId: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("message_type") val messageType: String = "text",
    @SerializedName("product_id") val productId: Int? = null,
    @SerializedName("skip_fcm") val skipFcm: Boolean = false,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("temp_id") val tempId: String? = null,
    @SerializedName("is_retry") val isRetry: Boolean = false,
    @SerializedName("original_message_id") val originalMessageId: Int? = null
)
