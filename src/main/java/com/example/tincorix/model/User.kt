package com.example.tincorix.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The logged-in user, stored in preferences as Gson JSON. authToken is the session token from
 * login.php.
 */
@Parcelize
data class User(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String?,
    @SerializedName("email") val email: String,
    @SerializedName("profile_pic") val profilePic: String? = null,
    @SerializedName("auth_token") val authToken: String? = null,
    @SerializedName("balance") val balance: Double? = 0.0
) : Parcelable
