/*
 * Retry outcome: a success flag with an optional message, RetryData payload and error, each left
 * null when the JSON omits it.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class RetryMessageResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: RetryData? = null,
    @SerializedName("error") val error: String? = null
)
