/*
 * Gson-mapped summary of one store preset, holding display fields and counters read from
 * snake_case keys.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StorePreset(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("after_image_path") val afterImagePath: String,
    @SerializedName("download_count") val downloadCount: Int,
    @SerializedName("average_rating") val averageRating: Double,
    @SerializedName("is_verified") val isVerified: Boolean,
    @SerializedName("price") val price: Double
)
