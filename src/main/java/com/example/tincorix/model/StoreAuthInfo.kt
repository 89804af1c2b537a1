/*
 * Reports whether a token is held, the user id, and whether the user counts as logged in.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreAuthInfo(
    @SerializedName("has_token") val hasToken: Boolean,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("is_logged_in") val isLoggedIn: Boolean
)
