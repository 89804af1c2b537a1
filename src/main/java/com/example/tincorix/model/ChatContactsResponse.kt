package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// ==================== CHAT API RESPONSES ====================
// Response untuk request kontak chat
data class ChatContactsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<ChatContact>? = null,
    @SerializedName("error") val error: String? = null
)
