/*
 * Reply carrying a success flag, the account's email and join date as raw strings, and an optional
 * error.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class AccountSettingsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("email") val email: String? = null,
    @SerializedName("join_date") val joinDate: String? = null,
    @SerializedName("error") val error: String? = null
)
