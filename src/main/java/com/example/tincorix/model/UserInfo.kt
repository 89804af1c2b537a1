/*
 * Gson fills each read-only property of one user record from the snake_case JSON key named in its
 * @SerializedName annotation.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * userAvatar is the only property typed as nullable; all the others are declared non-null.
 */
data class UserInfo(
    @SerializedName("reviewer_id")
    val reviewerId: Int,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_email")
    val userEmail: String,
    @SerializedName("user_avatar")
    val userAvatar: String?,
    @SerializedName("is_current_user")
    val isCurrentUser: Boolean
)
