/*
 * Profile counters for presets, downloads and followers, each defaulting to zero.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class UserStats(
    @SerializedName("preset_count") val presetCount: Int = 0,
    @SerializedName("total_downloads") val totalDownloads: Int = 0,
    @SerializedName("follower_count") val followerCount: Int = 0
)
