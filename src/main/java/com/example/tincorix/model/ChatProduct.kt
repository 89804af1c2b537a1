package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Model untuk representasi produk di dalam chat
data class ChatProduct(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("price") val price: Double,
    @SerializedName("after_image_path") val afterImagePath: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("store_profile_pic") val storeProfilePic: String?,
    @SerializedName("user_id") val userId: Int
)
