/*
 * Wraps the server reply for a single order. It holds a success flag plus an optional message,
 * error, StoreOrder payload, multi-device flag and DebugInfo, with defaults for calls made from
 * Kotlin.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreOrderResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("error")
    val error: String? = null,

    @SerializedName("data")
    val data: StoreOrder? = null,

    @SerializedName("multi_device")
    val multiDevice: Boolean = false,

    @SerializedName("debug_info")
    val debugInfo: DebugInfo? = null
)
