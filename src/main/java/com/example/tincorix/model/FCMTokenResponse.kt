/*
 * Reply to a push-token registration in which each of the three count holders is nullable and may
 * be absent independently of the others.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * The device count comes as statistics, data.statistics or the legacy active_tokens.
 */
data class FCMTokenResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("active_tokens") val activeTokens: Int? = null,
    @SerializedName("statistics") val statistics: Statistics? = null,
    @SerializedName("data") val data: Data? = null
) {
    data class Statistics(
        @SerializedName("unique_devices") val uniqueDevices: Int
    )

    /**
     * Data may omit statistics; inside Statistics, uniqueDevices is a plain Int, so a missing key
     * reads as 0.
     */
    data class Data(
        @SerializedName("statistics") val statistics: Statistics? = null
    )
}
