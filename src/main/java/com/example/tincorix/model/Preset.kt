/*
 * A preset listing that Gson fills from snake_case keys and that travels between components as a
 * Parcelable, with parcel code the Parcelize plugin generates from the constructor properties.
 * Because every parameter has a default, Kotlin also emits a no-arg constructor, which Gson uses,
 * so keys absent from a reply keep these defaults instead of becoming null or 0.
 */
package com.example.tincorix.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A preset as listed in grids, search results, wishlists and categories. Every field has a
 * default, so a Preset can also be built from a purchase.
 */
@Parcelize
data class Preset(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("original_image_path") val originalImagePath: String? = null,
    @SerializedName("before_image_path") val beforeImagePath: String? = null,
    @get:JvmName("afterImagePathValue")
    @SerializedName("after_image_path") val afterImagePath: String? = null,
    @SerializedName("xmp_file_path") val xmpFilePath: String? = null,
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("is_approved") val isApproved: Boolean = false,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("average_rating") val averageRating: Double = 0.0,
    @SerializedName("download_count") val downloadCount: Int = 0,
    @SerializedName("camera_type") val cameraType: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("store_profile_pic") val storeProfilePic: String? = null,
    @SerializedName("is_verified") val isVerified: Boolean = false,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("media_url") val mediaUrl: String? = null,
    @SerializedName("likes_count") val likesCount: Int = 0,
    @SerializedName("is_liked") val isLiked: Boolean = false,
    @SerializedName("store_name") val storeName: String? = null,
    @SerializedName("user_rating") val userRating: Double = 0.0
) : Parcelable {
    // With the property getter renamed to afterImagePathValue, this explicit function can take the
    // JVM name getAfterImagePath without a signature clash; both return the same value.
    fun getAfterImagePath(): String? = afterImagePath
}
