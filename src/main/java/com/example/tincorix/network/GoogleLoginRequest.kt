/*
 * Body for signing in with a Google ID token, sent along with this device's id and name.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class GoogleLoginRequest(
    @SerializedName("id_token") val id_token: String,
    @SerializedName("device_id") val device_id: String,
    @SerializedName("device_name") val device_name: String
)
