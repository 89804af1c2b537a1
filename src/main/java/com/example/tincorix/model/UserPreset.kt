/*
 * Gson maps the snake_case JSON keys named in @SerializedName onto the camelCase properties of one
 * preset record. All seventeen properties are read-only and none is typed as nullable.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Price, rating and earnings are held as Double, and the two timestamps stay as raw Strings, so
 * any date parsing or currency rounding is left to the code that reads them.
 */
data class UserPreset(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("description") val description: String,
    @SerializedName("price") val price: Double,
    @SerializedName("camera_type") val cameraType: String,
    @SerializedName("compatible_with") val compatibleWith: String,
    @SerializedName("download_count") val downloadCount: Int,
    @SerializedName("average_rating") val averageRating: Double,
    @SerializedName("is_verified") val isVerified: Boolean,
    @SerializedName("sales_count") val salesCount: Int,
    @SerializedName("total_earnings") val totalEarnings: Double,
    @SerializedName("before_image_path") val beforeImagePath: String,
    @SerializedName("after_image_path") val afterImagePath: String,
    @SerializedName("preset_file_path") val presetFilePath: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
