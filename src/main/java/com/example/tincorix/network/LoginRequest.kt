/*
 * Body for email and password login, sent along with the device id and device name.
 */
package com.example.tincorix.network

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("device_id") val device_id: String,
    @SerializedName("device_name") val device_name: String
)
