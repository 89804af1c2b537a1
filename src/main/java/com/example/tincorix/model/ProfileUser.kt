package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * The user object of getProfile.php.
 */
data class ProfileUser(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("join_date") val joinDate: String? = null,
    @SerializedName("stats") val stats: UserStats,
    @SerializedName("counts") val counts: ProfileCounts? = null,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
    @SerializedName("profile_pic") val profilePic: String? = null,
    @SerializedName("balance") val balance: Double? = 0.0
)
