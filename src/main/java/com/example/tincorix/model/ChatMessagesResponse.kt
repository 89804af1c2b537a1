/*
 * Gson maps one chat reply onto a success flag, an optional message list, or error text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ChatMessagesResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: List<ChatMessage>? = null,

    @SerializedName("error")
    val error: String? = null
)
