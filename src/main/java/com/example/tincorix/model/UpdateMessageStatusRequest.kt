/*
 * Gson request body naming one message by id, with three optional status flags that each default
 * to null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class UpdateMessageStatusRequest(
    @SerializedName("message_id") val messageId: Int,
    @SerializedName("is_sending") val isSending: Boolean? = null,
    @SerializedName("is_failed") val isFailed: Boolean? = null,
    @SerializedName("is_read") val isRead: Boolean? = null
)
