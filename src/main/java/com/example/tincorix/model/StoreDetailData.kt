package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * socialMedia arrives either as an object of network name to URL or as a plain string.
 */
data class StoreDetailData(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("store_profile_pic") val storeprofilepic: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("website") val website: String? = null,
    @SerializedName("social_media") val socialMedia: Any? = null,
    @SerializedName("stats") val stats: StoreDetailStats,
    @SerializedName("presets") val presets: List<StoreDetailPreset> = emptyList(),
    @SerializedName("is_following") val isFollowing: Boolean = false,
    @SerializedName("followers") val followers: List<StoreDetailFollower> = emptyList()
)
