/*
 * Request body that names, by integer message_id, the message to send again.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class RetryMessageRequest(
    @SerializedName("message_id") val messageId: Int
)
