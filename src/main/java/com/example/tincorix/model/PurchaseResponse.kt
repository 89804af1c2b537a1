/*
 * Wraps a purchase list reply: a success flag, the Purchase records and an optional server
 * message.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PurchaseResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("purchases")
    val purchases: List<Purchase>,
    @SerializedName("message")
    val message: String? = null
) : Serializable
