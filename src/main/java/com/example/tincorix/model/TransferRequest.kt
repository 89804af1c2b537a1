/*
 * Body that moves an amount to the user with recipientId.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class TransferRequest(
    @SerializedName("recipient_id") val recipientId: Int,
    @SerializedName("amount") val amount: Double
)
