/*
 * Request body for Gson; action defaults to "verify_current_password", so callers supply only
 * currentPassword.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class VerifyPasswordRequest(
    @SerializedName("action") val action: String = "verify_current_password",
    @SerializedName("current_password") val currentPassword: String
)
