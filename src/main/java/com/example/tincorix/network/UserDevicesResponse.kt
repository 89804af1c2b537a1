/*
 * Device list as NetworkUserDevice rows, nullable, with success and error fields.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class UserDevicesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("devices") val devices: List<NetworkUserDevice>? = null,
    @SerializedName("error") val error: String? = null
)
