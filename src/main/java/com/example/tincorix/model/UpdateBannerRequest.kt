package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Same fields as CreateBannerRequest plus the id of the banner to change.
 */
data class UpdateBannerRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String? = "",
    @SerializedName("image_path") val imagePath: String,
    @SerializedName("target_url") val targetUrl: String? = "",
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("display_order") val displayOrder: Int = 0
)
