package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Seller Banner model
 */
data class SellerBanner(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("title")
    val title: String,
    
    @SerializedName("description")
    val description: String?,
    
    @SerializedName("image_url")
    val imageUrl: String,
    
    @SerializedName("image_path")
    val imagePath: String,
    
    @SerializedName("target_url")
    val targetUrl: String?,
    
    @SerializedName("is_active")
    val isActive: Boolean,
    
    @SerializedName("start_date")
    val startDate: String,
    
    @SerializedName("end_date")
    val endDate: String?,
    
    @SerializedName("display_order")
    val displayOrder: Int,
    
    @SerializedName("click_count")
    val clickCount: Int,
    
    @SerializedName("created_at")
    val createdAt: String
)
