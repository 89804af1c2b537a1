/*
 * ReviewDetail is a Gson-mapped review with nested user, preset and permission objects and ready
 * media URLs; comment, mediaUrls and permissions may be null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ReviewDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("rating") val rating: Double,
    @SerializedName("comment") val comment: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("user_info") val userInfo: UserInfo,
    @SerializedName("preset_info") val presetInfo: PresetInfo,
    @SerializedName("media_urls") val mediaUrls: List<String>?,
    @SerializedName("permissions") val permissions: Permissions?
)
