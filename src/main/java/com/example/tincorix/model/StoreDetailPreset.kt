/*
 * Describes one preset with its price, before and after image paths, download count, rating,
 * review count and the owning store's username and picture; Gson fills each property from the
 * snake_case JSON key named in its SerializedName.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties default to null, while id, title, slug, price, the counts, both flags and
 * createdAt have no default and must be passed when the class is built from Kotlin.
 */
data class StoreDetailPreset(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("title")
    val title: String,
    
    @SerializedName("slug")
    val slug: String,
    
    @SerializedName("description")
    val description: String? = null,
    
    @SerializedName("price")
    val price: Double,
    
    @SerializedName("before_image_path")
    val beforeImagePath: String? = null,
    
    @SerializedName("after_image_path")
    val afterImagePath: String? = null,
    
    @SerializedName("download_count")
    val downloadCount: Int,
    
    @SerializedName("average_rating")
    val averageRating: Double,
    
    @SerializedName("is_verified")
    val isVerified: Boolean,
    
    @SerializedName("featured")
    val featured: Boolean,
    
    @SerializedName("camera_type")
    val cameraType: String? = null,
    
    @SerializedName("category")
    val category: String? = null,
    
    @SerializedName("compatible_with")
    val compatibleWith: String? = null,
    
    @SerializedName("created_at")
    val createdAt: String,
    
    @SerializedName("review_count")
    val reviewCount: Int,
    
    @SerializedName("store_username")
    val storeUsername: String? = null,
    
    @SerializedName("store_profile_pic")
    val storeProfilePic: String? = null
)
