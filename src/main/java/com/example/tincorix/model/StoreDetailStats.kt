/*
 * Carries a store's preset and follower counts and its rating, with the join date kept both as a
 * raw string and in a second, formatted field.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreDetailStats(
    @SerializedName("total_presets")
    val totalPresets: Int,
    
    @SerializedName("total_followers")
    val totalFollowers: Int,
    
    @SerializedName("store_rating")
    val storeRating: Double,
    
    @SerializedName("rated_presets")
    val ratedPresets: Int,
    
    @SerializedName("join_date")
    val joinDate: String,
    
    @SerializedName("join_date_formatted")
    val joinDateFormatted: String
)
