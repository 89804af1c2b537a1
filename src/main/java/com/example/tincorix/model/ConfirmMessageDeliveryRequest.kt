/*
 * Gson request body that pairs a temporary message id with the integer id the message really has.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ConfirmMessageDeliveryRequest(
    @SerializedName("temp_id") val tempId: String,
    @SerializedName("real_message_id") val realMessageId: Int
)
