package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * data is the stored message as the server saved it.
 */
data class SendMessageResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: ChatMessage? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null
)
