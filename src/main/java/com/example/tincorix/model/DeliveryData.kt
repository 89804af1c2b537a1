/*
 * Gson model that links a temporary message id to its real id, along with the deletedTemp flag
 * read from deleted_temp.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DeliveryData(
    @SerializedName("temp_id") val tempId: String,
    @SerializedName("real_message_id") val realMessageId: Int,
    @SerializedName("deleted_temp") val deletedTemp: Boolean
)
