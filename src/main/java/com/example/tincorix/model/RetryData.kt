/*
 * Retry status for one message: its id, its retry_count, and whether it is still sending or has
 * failed.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class RetryData(
    @SerializedName("message_id") val messageId: Int,
    @SerializedName("retry_count") val retryCount: Int,
    @SerializedName("is_sending") val isSending: Boolean,
    @SerializedName("is_failed") val isFailed: Boolean
)
