package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Response update user
data class UpdatedUser(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("profile_pic") val profilePic: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("store_website") val storeWebsite: String?,
    @SerializedName("store_social_media") val storeSocialMedia: String?,
    @SerializedName("balance") val balance: Double? = 0.0,
    @SerializedName("formatted_balance") val formattedBalance: String? = "Rp 0"
)
