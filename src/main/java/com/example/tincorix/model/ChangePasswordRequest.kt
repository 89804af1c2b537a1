/*
 * Password-change body; action defaults to change_password, so callers supply only the current and
 * new passwords.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("action") val action: String = "change_password",
    @SerializedName("current_password") val currentPassword: String,
    @SerializedName("new_password") val newPassword: String
)
