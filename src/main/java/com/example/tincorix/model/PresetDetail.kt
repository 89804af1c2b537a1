package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * The preset object of get_preset_detail.php. userId is the seller's (and store's) id.
 * allow_file_edit may arrive as a boolean, a number or a string.
 */
data class PresetDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("price") val price: Double,
    @SerializedName("before_image_path") val beforeImagePath: String? = null,
    @SerializedName("after_image_path") val afterImagePath: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("store_profile_pic") val storeProfilePic: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("camera_type") val cameraType: String? = null,
    @SerializedName("compatible_with") val compatibleWith: String? = null,
    @SerializedName("download_count") val downloadCount: Int = 0,
    @SerializedName("updated_at") val updatedAt: String = "",
    @SerializedName("allow_file_edit") val allowFileEdit: Any? = null,
    @SerializedName("is_verified") val isVerified: Boolean = false
)
