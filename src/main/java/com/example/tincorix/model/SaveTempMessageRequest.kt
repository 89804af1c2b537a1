package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Request model for saving temporary messages
 */
data class SaveTempMessageRequest(
    @SerializedName("receiver_id") 
    val receiverId: Int,
    @SerializedName("message") 
    val message: String? = null,
    @SerializedName("message_type") 
    val messageType: String = "text",
    @SerializedName("product_id") 
    val productId: Int? = null,
    @SerializedName("temp_id") 
    val tempId: String
)
